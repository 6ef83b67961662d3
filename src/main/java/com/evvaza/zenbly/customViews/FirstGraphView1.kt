/*
 * Draws a filled, smoothed line chart of weekly values for one month from
 * App.preference.analyticsgraph[0], with the month picked by graph1index. The constructor inflates
 * the layout into this LinearLayout and calls graph() at once, so the preference data must be
 * loaded before the view is inflated. Each week becomes one point at its list position, and a
 * parallel list of "week<number>" strings labels those positions.
 */
package com.evvaza.zenbly.customViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App

class FirstGraphView1 : LinearLayout {
    var drawFirstGraph1: DrawFirstGraph1? = null
    var mpLineChart: LineChart? = null

    interface DrawFirstGraph1 {
        fun graph()
    }

    /**
     * Used for XML inflation; graph() looks up the child chart, so it must run after inflate().
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.first_graph_view, this)
        graph()

    }

    private fun graph() {
        val mpLineChart: LineChart = findViewById<LineChart>(R.id.graph_id)
        mpLineChart.onChartGestureListener
        // A missing index falls back to the first month; a missing month or week list leaves size
        // null and the chart gets an empty data set, but an index past the end of the month list
        // throws.
        val index = App.preference?.graph1index ?: 0
        val size = App.preference?.analyticsgraph?.get(0)?.monthdata?.get(index)?.weekdata?.size
        val dataVals = java.util.ArrayList<Entry>()
        if (size != null) {
            for (i in 0 until size) {
                val y =
                    App.preference?.analyticsgraph?.get(0)?.monthdata?.get(index)?.weekdata?.get(i)?.value
                        ?.toFloat()
                // x is the list position, not the week number, so points are evenly spaced; a week
                // with a null value throws a NullPointerException here.
                dataVals.add(Entry(i.toFloat(), y!!))
            }
        }
        val set1 = LineDataSet(dataVals, "value1")
        set1.circleRadius = 3f
        set1.lineWidth = 1f
        set1.setDrawCircles(false)
        set1.setDrawValues(false)
        set1.setDrawFilled(true)
        set1.isHighlightEnabled = false
        set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set1.color = Color.rgb(255, 255, 255)
        set1.fillDrawable = ContextCompat.getDrawable(context, R.drawable.graph_gradient)
        val xVals = java.util.ArrayList<String>()
        if (size != null) {
            for (i in 0 until size) {
                val week =
                    App.preference?.analyticsgraph?.get(0)?.monthdata?.get(index)?.weekdata?.get(i)?.week
                        ?.toInt()
                // Labels match dataVals by position: week values 5 and 6 give "week5" at x 0 and
                // "week6" at x 1, and a null week gives "weeknull".
                xVals.add("week$week")
            }
        }
        val dataSets = java.util.ArrayList<ILineDataSet>()
        dataSets.add(set1)
        val data = LineData(dataSets)
        mpLineChart.data = data
        val xAxis: XAxis = mpLineChart.xAxis
        val yAxis = mpLineChart.axisLeft
        val yAxis1 = mpLineChart.axisRight
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawAxisLine(false)
        // A step of 1 puts x labels only on whole indexes, so IndexAxisValueFormatter never labels
        // a point between two weeks.
        xAxis.granularity = 1f
        xAxis.isGranularityEnabled = true
        xAxis.axisMinimum = 0f
        yAxis.axisMinimum = 0f
        yAxis1.axisMinimum = 0f
        yAxis.gridColor = Color.rgb(249, 249, 249)
        xAxis.valueFormatter = IndexAxisValueFormatter(xVals)
        mpLineChart.xAxis.textSize = 6.8f
        mpLineChart.xAxis.textColor = Color.rgb(192, 192, 192)
        yAxis1.textSize = 6.8f
        yAxis1.textColor = Color.rgb(192, 192, 192)
        yAxis1.setDrawLabels(true)
        yAxis1.setDrawAxisLine(false)
        yAxis.setDrawAxisLine(false)
        yAxis.setDrawGridLines(false)
        yAxis1.setDrawGridLines(false)
        yAxis.setEnabled(false)
        yAxis1.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        // invalidate() only schedules a redraw, so the legend and description settings below still
        // apply to it.
        mpLineChart.invalidate()
        mpLineChart.legend.isEnabled = false
        mpLineChart.description.isEnabled = false
    }
}
