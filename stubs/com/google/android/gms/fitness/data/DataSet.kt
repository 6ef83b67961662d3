// Stand-in for Google Fit's data types (com.google.android.gms.fitness.data; the registry does not serve the Fit
// client): the few data types and fields the app reads, and data points that hold what a run or test records.
package com.google.android.gms.fitness.data

import java.util.concurrent.TimeUnit

class Field private constructor(val name: String) {
    companion object {
        @JvmField val FIELD_STEPS = Field("steps")
        @JvmField val FIELD_CALORIES = Field("calories")
        @JvmField val FIELD_DISTANCE = Field("distance")
        @JvmField val FIELD_DURATION = Field("duration")
        @JvmField val FIELD_INTENSITY = Field("intensity")
        @JvmField val FIELD_WEIGHT = Field("weight")
        @JvmField val FIELD_HEIGHT = Field("height")
        @JvmField val FIELD_ACTIVITY = Field("activity")
    }
}

/** [cumulative] types add up over a day; the others (weight, height) keep their latest reading. [scope] is the
 *  kind of data in the type's Google Fit scope. */
class DataType private constructor(val name: String, val fields: List<Field>, internal val cumulative: Boolean, internal val scope: String) {
    companion object {
        @JvmField val TYPE_STEP_COUNT_DELTA = DataType("com.google.step_count.delta", listOf(Field.FIELD_STEPS), true, "activity")
        @JvmField val TYPE_CALORIES_EXPENDED = DataType("com.google.calories.expended", listOf(Field.FIELD_CALORIES), true, "activity")
        @JvmField val TYPE_DISTANCE_DELTA = DataType("com.google.distance.delta", listOf(Field.FIELD_DISTANCE), true, "location")
        @JvmField val TYPE_MOVE_MINUTES = DataType("com.google.active_minutes", listOf(Field.FIELD_DURATION), true, "activity")
        @JvmField val TYPE_HEART_POINTS = DataType("com.google.heart_minutes", listOf(Field.FIELD_INTENSITY), true, "activity")
        @JvmField val TYPE_WEIGHT = DataType("com.google.weight", listOf(Field.FIELD_WEIGHT), false, "body")
        @JvmField val TYPE_HEIGHT = DataType("com.google.height", listOf(Field.FIELD_HEIGHT), false, "body")
        /** Its daily total has one point per activity, with the activity's name and its minutes added up. */
        @JvmField val TYPE_ACTIVITY_SEGMENT = DataType("com.google.activity.segment", listOf(Field.FIELD_ACTIVITY, Field.FIELD_DURATION), true, "activity")
    }
}

/** As in Google Fit, a value is read in the format its field holds: an int field's value is no float, nor the other way. */
class Value internal constructor(private val value: Any?) {
    fun asInt(): Int = if (value is Float) throw IllegalStateException("Value is not in int format") else (value as? Int) ?: 0
    fun asFloat(): Float = if (value is Int) throw IllegalStateException("Value is not in float format") else (value as? Float) ?: 0f
    fun asActivity(): String = value as? String ?: ""
}

class DataPoint internal constructor(val dataType: DataType, val timestampMillis: Long, internal val values: Map<Field, Any>) {
    fun getValue(field: Field) = Value(values[field])

    class Builder internal constructor(private val dataType: DataType) {
        private val values = LinkedHashMap<Field, Any>()
        private var time = System.currentTimeMillis()
        fun setField(field: Field, value: Int) = apply { values[field] = value }
        fun setField(field: Field, value: Float) = apply { values[field] = value }
        fun setActivityField(field: Field, activity: String) = apply { values[field] = activity }
        fun setTimestamp(timestamp: Long, unit: TimeUnit) = apply { time = unit.toMillis(timestamp) }
        fun build() = DataPoint(dataType, time, values)
    }

    companion object {
        @JvmStatic fun builder(dataType: DataType) = Builder(dataType)
    }
}

class DataSet(val dataType: DataType, val dataPoints: List<DataPoint>) {
    val isEmpty: Boolean get() = dataPoints.isEmpty()
}
