// Stand-in for MPAndroidChart's AxisBase (not served by the registry): holds what it is given.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

abstract class AxisBase : ComponentBase() {
    var granularity = 1f
    var isGranularityEnabled = false
    var axisMinimum = 0f
    var gridColor = Color.GRAY
    var valueFormatter: ValueFormatter? = null
    var isDrawGridLinesEnabled = true
        private set
    var isDrawLabelsEnabled = true
        private set
    var isDrawAxisLineEnabled = true
        private set
    var labelCount = 6
        private set
    var isForceLabelsEnabled = false
        private set

    // both call forms are used for granularity and gridColor
    @JvmName("setGranularityValue")
    fun setGranularity(granularity: Float) {
        // Leaves isGranularityEnabled as it was, whereas MPAndroidChart's setGranularity also
        // turns it on.
        this.granularity = granularity
    }

    @JvmName("setGridColorValue")
    fun setGridColor(color: Int) {
        gridColor = color
    }

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLinesEnabled = enabled
    }

    fun setDrawLabels(enabled: Boolean) {
        isDrawLabelsEnabled = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        isDrawAxisLineEnabled = enabled
    }

    fun setLabelCount(count: Int, force: Boolean) {
        // Keeps any count as given, whereas MPAndroidChart clamps it to between 2 and 25.
        labelCount = count
        isForceLabelsEnabled = force
    }
}
