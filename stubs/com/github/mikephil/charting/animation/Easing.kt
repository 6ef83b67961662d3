// Stand-in for MPAndroidChart's Easing (not served by the registry).
package com.github.mikephil.charting.animation

import android.animation.TimeInterpolator

object Easing {
    interface EasingFunction : TimeInterpolator

    @JvmField
    val Linear: EasingFunction = object : EasingFunction {
        override fun getInterpolation(input: Float): Float = input
    }
}
