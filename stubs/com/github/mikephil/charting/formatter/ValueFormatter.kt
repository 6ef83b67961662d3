// Stand-in for MPAndroidChart's ValueFormatter (not served by the registry).
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase

abstract class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()

    open fun getFormattedValue(value: Float, axis: AxisBase?): String = getFormattedValue(value)
}
