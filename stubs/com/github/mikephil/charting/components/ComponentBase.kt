// Stand-in for MPAndroidChart's ComponentBase (not served by the registry): holds what it is given.
package com.github.mikephil.charting.components

import android.graphics.Color

abstract class ComponentBase {
    var isEnabled = true
    var textSize = 10f
    var textColor = Color.BLACK

    // both call forms are used: `isEnabled = ...` and `setEnabled(...)`
    @JvmName("setEnabledValue")
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
