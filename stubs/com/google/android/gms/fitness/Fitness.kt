// Stand-in for the Google Fit client (com.google.android.gms.fitness): the registry does not serve it. Its history
// client takes the Google account that play-services-auth's GoogleSignIn gives for the app's FitnessOptions. Each app
// process keeps per account what a run or a test records with insertData; readDailyTotal answers from it for today.
// Nothing is recorded by itself, so a fresh install reads empty totals.
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.WeakHashMap

object Fitness {
    private val recorded = WeakHashMap<Context, MutableMap<String?, MutableList<DataPoint>>>()

    @JvmStatic
    fun getHistoryClient(context: Context, account: GoogleSignInAccount): HistoryClient = HistoryClient(synchronized(recorded) {
        recorded.getOrPut(context.applicationContext) { mutableMapOf() }.getOrPut(account.account?.name) { mutableListOf() }
    })
}

class HistoryClient internal constructor(private val points: MutableList<DataPoint>) {

    fun insertData(dataSet: DataSet): Task<Void?> {
        synchronized(points) { points.addAll(dataSet.dataPoints) }
        return Tasks.forResult(null)
    }

    fun readDailyTotal(dataType: DataType): Task<DataSet> {
        val mine = synchronized(points) { points.filter { it.dataType == dataType } }
        if (!dataType.cumulative) return Tasks.forResult(DataSet(dataType, listOfNotNull(mine.maxByOrNull { it.timestampMillis })))
        val today = mine.filter { Instant.ofEpochMilli(it.timestampMillis).atZone(ZoneId.systemDefault()).toLocalDate() == LocalDate.now() }
        val groups = if (Field.FIELD_ACTIVITY in dataType.fields) today.groupBy { it.getValue(Field.FIELD_ACTIVITY).asActivity() }
        else if (today.isEmpty()) emptyMap() else mapOf("" to today)
        val totals = groups.map { (activity, group) ->
            val builder = DataPoint.builder(dataType)
            if (activity.isNotEmpty()) builder.setActivityField(Field.FIELD_ACTIVITY, activity)
            for (field in dataType.fields - Field.FIELD_ACTIVITY) {
                val sum = group.sumOf { (it.values[field] as? Number)?.toDouble() ?: 0.0 }
                if (group.all { it.values[field] is Int }) builder.setField(field, sum.toInt()) else builder.setField(field, sum.toFloat())
            }
            builder.build()
        }
        return Tasks.forResult(DataSet(dataType, totals))
    }
}
