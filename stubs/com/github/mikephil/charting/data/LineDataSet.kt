// Stand-in for MPAndroidChart's LineDataSet (not served by the registry): holds its entries and styling.
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineDataSet(val values: List<Entry>, override val label: String) : ILineDataSet {
    enum class Mode { LINEAR, HORIZONTAL_BEZIER }

    override val entryCount: Int get() = values.size
    var circleRadius = 8f
    var lineWidth = 1f
    var color = Color.BLACK
    var mode = Mode.LINEAR
    var isHighlightEnabled = true
    var fillDrawable: Drawable? = null
    var isDrawCirclesEnabled = true
        private set
    var isDrawValuesEnabled = true
        private set
    var isDrawFilledEnabled = false
        private set

    // both call forms are used for circleRadius, lineWidth and isHighlightEnabled
    @JvmName("setCircleRadiusValue")
    fun setCircleRadius(radius: Float) {
        // Stored as given; MPAndroidChart converts the radius from dp to pixels and ignores radii
        // below 1.
        circleRadius = radius
    }

    @JvmName("setLineWidthValue")
    fun setLineWidth(width: Float) {
        // Stored unclamped; MPAndroidChart clamps the width to 0–10 dp first.
        lineWidth = width
    }

    @JvmName("setHighlightEnabledValue")
    fun setHighlightEnabled(enabled: Boolean) {
        isHighlightEnabled = enabled
    }

    fun setDrawCircles(enabled: Boolean) {
        isDrawCirclesEnabled = enabled
    }

    fun setDrawValues(enabled: Boolean) {
        isDrawValuesEnabled = enabled
    }

    fun setDrawFilled(enabled: Boolean) {
        isDrawFilledEnabled = enabled
    }
}
