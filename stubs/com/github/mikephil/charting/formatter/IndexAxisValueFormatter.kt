// Stand-in for MPAndroidChart's IndexAxisValueFormatter (not served by the registry): x index -> label.
package com.github.mikephil.charting.formatter

import kotlin.math.roundToInt

open class IndexAxisValueFormatter() : ValueFormatter() {
    var values: Array<String> = emptyArray()

    constructor(values: Collection<String>) : this() {
        this.values = values.toTypedArray()
    }

    override fun getFormattedValue(value: Float): String = values.getOrElse(value.roundToInt()) { "" }
}
