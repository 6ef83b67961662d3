// Stand-in for MPAndroidChart's LineChart (not served by the registry): an inflatable View that holds its
// data, axes, legend and description; it draws nothing.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.listener.OnChartGestureListener

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    var data: LineData? = null
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val legend = Legend()
    val description = Description()
    var onChartGestureListener: OnChartGestureListener? = null

    // both call forms are used: `data = ...` and `setData(...)`
    @JvmName("setLineData")
    fun setData(data: LineData?) {
        this.data = data
    }

    fun animateY(durationMillis: Int, easing: Easing.EasingFunction) {}
}
