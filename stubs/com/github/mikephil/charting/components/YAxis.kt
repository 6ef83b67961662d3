// Stand-in for MPAndroidChart's YAxis (not served by the registry).
package com.github.mikephil.charting.components

class YAxis : AxisBase() {
    enum class YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    var position = YAxisLabelPosition.OUTSIDE_CHART

    // both call forms are used: `position = ...` and `setPosition(...)`
    @JvmName("setPositionValue")
    fun setPosition(position: YAxisLabelPosition) {
        this.position = position
    }
}
