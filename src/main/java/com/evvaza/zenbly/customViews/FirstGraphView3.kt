/*
 * Builds a filled, white, smoothed MPAndroidChart line chart from the stored analytics graph data.
 * graph() runs once from init, right after the layout is inflated. It reads the week list at index
 * 2 of App.preference.analyticsgraph, for the month chosen by graph3index. Each week gives one
 * point and one "week" label. The x axis shows labels at whole indexes only, and values appear on
 * the right axis. Because the data is read only at construction, later preference changes do not
 * show until the view is rebuilt.
 */
package com.evvaza.zenbly.customViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App

class FirstGraphView3(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    var mpLineChart: LineChart? = null
    var drawFirstGraph3: DrawFirstGraph3? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.first_graph_view, this)
        graph()
    }

    private fun graph() {
        val lineChart = findViewById<LineChart>(R.id.graph_id)
        lineChart.onChartGestureListener
        // Falls back to month index 0 when no preference is available.
        val position = App.preference?.graph3index ?: 0
        // If any link in this chain is null, size is null, and both loops are skipped. The chart
        // then gets an empty data set with no labels.
        val size = App.preference?.analyticsgraph?.get(2)?.monthdata?.get(position)?.weekdata?.size
        val entries = ArrayList<Entry>()
        if (size != null) {
            for (i in 0 until size) {
                // The x value is the week's position in the list and y is its value. The !! throws
                // if that value, or any link before it, is null.
                val y = App.preference?.analyticsgraph?.get(2)?.monthdata?.get(position)?.weekdata?.get(i)?.value?.toFloat()!!
                entries.add(
                    Entry(i.toFloat(), y))
            }
        }


        val lineDataSet = LineDataSet(entries, "value1")
        lineDataSet.circleRadius = 3F
        lineDataSet.setLineWidth(1F)

        // Animates the y values over 2000 ms at a constant rate.
        lineChart.animateY(2000, Easing.Linear)
        lineDataSet.setDrawCircles(false)
        lineDataSet.setDrawValues(false)  //*****HIDE VALUES ABOVE CHART POINT
        lineDataSet.setDrawFilled(true)
        lineDataSet.setHighlightEnabled(false)
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        // A white line; the area under it is filled with the graph_gradient drawable.
        lineDataSet.color = Color.rgb(255, 255, 255);
        lineDataSet.fillDrawable = ContextCompat.getDrawable(context, R.drawable.graph_gradient)

        val axisLabelList = ArrayList<String>()

        if (size != null) {
            for (i in 0 until size) {
                // Builds one label per entry, in the same order as the x indexes. A week of 3
                // gives "week3", and a null week gives "weeknull".
                val week = App.preference?.analyticsgraph?.get(2)?.monthdata?.get(position)?.weekdata?.get(i)?.week?.toInt()
                axisLabelList.add("week" + week)
            }
        }


        val dataSets: MutableList<LineDataSet> = ArrayList()
        dataSets.add(lineDataSet)

        val chartData = LineData(dataSets)
        lineChart.setData(chartData)

        val xAxis = lineChart.xAxis
        val yAxis = lineChart.axisLeft
        val rightAxis = lineChart.axisRight

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawAxisLine(false)
        /****FOR INTERVAL OF DATA VALUES *********/
        xAxis.setGranularity(1f)
        // A granularity of 1 keeps axis steps on whole numbers. This lets IndexAxisValueFormatter
        // match each x index to one entry of axisLabelList.
        xAxis.isGranularityEnabled = true

        xAxis.axisMinimum = 0F
        // Both y axes start at zero, so negative values fall below the visible range.
        yAxis.axisMinimum = 0F
        rightAxis.axisMinimum = 0F
        yAxis.gridColor = Color.rgb(249, 249, 249)

        xAxis.valueFormatter = IndexAxisValueFormatter(axisLabelList)
        lineChart.xAxis.textSize = 6.8f
        lineChart.xAxis.textColor = Color.rgb(192, 192, 192)
        rightAxis.textSize = 6.8f
        rightAxis.textColor = Color.rgb(192, 192, 192)

        rightAxis.setDrawLabels(true)
        rightAxis.setDrawAxisLine(false)

        yAxis.setDrawAxisLine(false)
        yAxis.setDrawGridLines(false)
        rightAxis.setDrawGridLines(false)

        // Hide the left y-axis
        yAxis.isEnabled = false

        // Draw the right y-axis labels outside the chart
        rightAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART

        lineChart.invalidate()
        lineChart.legend.isEnabled = false
        lineChart.description.isEnabled = false

    }

    /**
     * Declares a single graph() callback, which the drawFirstGraph3 field can hold.
     */
    interface DrawFirstGraph3 {

        fun graph()
    }

}
