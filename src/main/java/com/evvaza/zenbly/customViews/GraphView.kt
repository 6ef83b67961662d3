/*
 * Builds a compound view that inflates a layout holding a LineChart and fills it with seven
 * body-measurement curves across six weeks, read from App.preference?.healthchart. Construction
 * drives everything: init inflates the layout, then graph() finds the chart by id, turns each
 * week's start and end dates into an x-axis label through datefunction, builds one LineDataSet per
 * measurement and configures the axes. If fewer than six weeks are stored, graph() returns early
 * and the chart keeps no data. The nested formatter, DrawGraph interface and drawGraph field are
 * independent of that construction path.
 */
package com.evvaza.zenbly.customViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import java.text.SimpleDateFormat

/**
 * The (Context, AttributeSet) constructor lets the view be created when an XML layout is inflated,
 * and the chart is filled once, during construction.
 */
class GraphView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Public nullable chart reference that starts null; init applies its label setting only when
     * it is non-null.
     */
    var mpLineChart: LineChart? = null

    init {
        // Passing this as root attaches the inflated children to this LinearLayout, which must
        // happen before graph() so that findViewById can locate the chart.
        LayoutInflater.from(context).inflate(R.layout.graph_view_measure, this)
        graph()
        if (mpLineChart != null) mpLineChart!!.xAxis
        if (mpLineChart != null) mpLineChart!!.axisRight
        if (mpLineChart != null) mpLineChart!!.axisLeft

        // Forces exactly four evenly spaced x labels, overriding the per-week labelling, but only
        // when mpLineChart is already set.
        if (mpLineChart != null) mpLineChart!!.xAxis.setLabelCount(4, true)
    }

    private fun graph() {
        // The non-null LineChart type makes this assignment throw if the inflated layout has no
        // view with this id.
        val mChart: LineChart = findViewById(R.id.graph_id)
        mChart.onChartGestureListener
        val xAxisValues: MutableList<String> = ArrayList()
        // without the six weeks' data the chart stays empty
        if ((App.preference?.healthchart?.size ?: 0) < 6) return
        // x axis: one label per week (6 weeks)
        val starDate0 = App.preference?.healthchart?.get(0)?.week_start_date
        // The size check above ensures indices 0 to 5 exist, so these reads cannot go out of
        // bounds; entries past index 5 are ignored.
        val starDate1 = App.preference?.healthchart?.get(1)?.week_start_date
        val starDate2 = App.preference?.healthchart?.get(2)?.week_start_date
        val starDate3 = App.preference?.healthchart?.get(3)?.week_start_date
        val starDate4 = App.preference?.healthchart?.get(4)?.week_start_date
        val starDate5 = App.preference?.healthchart?.get(5)?.week_start_date
        val endDate0 = App.preference?.healthchart?.get(0)?.week_end_date
        val endDate1 = App.preference?.healthchart?.get(1)?.week_end_date
        val endDate2 = App.preference?.healthchart?.get(2)?.week_end_date
        val endDate3 = App.preference?.healthchart?.get(3)?.week_end_date
        val endDate4 = App.preference?.healthchart?.get(4)?.week_end_date
        val endDate5 = App.preference?.healthchart?.get(5)?.week_end_date
        // Each label comes from one week's start and end date, so a malformed or null date here
        // throws during construction.
        val html0 = datefunction(starDate0, endDate0)
        val html1 = datefunction(starDate1, endDate1)
        val html2 = datefunction(starDate2, endDate2)
        val html3 = datefunction(starDate3, endDate3)
        val html4 = datefunction(starDate4, endDate4)
        val html5 = datefunction(starDate5, endDate5)
        // Labels are added in week order so that list index i matches the x value i used by every
        // Entry below.
        xAxisValues.add(html0)
        xAxisValues.add(html1)
        xAxisValues.add(html2)
        xAxisValues.add(html3)
        xAxisValues.add(html4)
        xAxisValues.add(html5)
        //Y=Chest
        val chest0 = App.preference?.healthchart?.get(0)?.chest?.toFloat()
        // Any null measurement becomes null here and then throws at the !! when its Entry is
        // built.
        val chest1 = App.preference?.healthchart?.get(1)?.chest?.toFloat()
        val chest2 = App.preference?.healthchart?.get(2)?.chest?.toFloat()
        val chest3 = App.preference?.healthchart?.get(3)?.chest?.toFloat()
        val chest4 = App.preference?.healthchart?.get(4)?.chest?.toFloat()
        val chest5 = App.preference?.healthchart?.get(5)?.chest?.toFloat()
        //Line Chart 1
        val yValsLine1: MutableList<Entry> = java.util.ArrayList()
        // X positions 0 to 5 are the indices into xAxisValues, which is what lets the index
        // formatter print the week label under each point.
        yValsLine1.add(Entry(0f, chest0!!))
        yValsLine1.add(Entry(1f, chest1!!))
        yValsLine1.add(Entry(2f, chest2!!))
        yValsLine1.add(Entry(3f, chest3!!))
        yValsLine1.add(Entry(4f, chest4!!))
        yValsLine1.add(Entry(5f, chest5!!))
        // The label would appear in the legend, which is disabled at the end of graph().
        val line1 = LineDataSet(yValsLine1, "Chest")
        line1.setCircleRadius(3f)
        line1.lineWidth = 3f
        line1.color = Color.rgb(0, 102, 204)
        // HORIZONTAL_BEZIER draws a smoothed curve through the six points rather than straight
        // segments.
        line1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        // The curves are drawn in the order they are added to this list.
        val dataSets: ArrayList<LineDataSet> = ArrayList()
        dataSets.add(line1)
        // Waist follows the same six-point pattern as chest, told apart only by label and colour.
        val waist0 = App.preference?.healthchart?.get(0)?.waist?.toFloat()
        val waist1 = App.preference?.healthchart?.get(1)?.waist?.toFloat()
        val waist2 = App.preference?.healthchart?.get(2)?.waist?.toFloat()
        val waist3 = App.preference?.healthchart?.get(3)?.waist?.toFloat()
        val waist4 = App.preference?.healthchart?.get(4)?.waist?.toFloat()
        val waist5 = App.preference?.healthchart?.get(5)?.waist?.toFloat()
        val yValsLine2: MutableList<Entry> = java.util.ArrayList()
        yValsLine2.add(Entry(0f, waist0!!))
        yValsLine2.add(Entry(1f, waist1!!))
        yValsLine2.add(Entry(2f, waist2!!))
        yValsLine2.add(Entry(3f, waist3!!))
        yValsLine2.add(Entry(4f, waist4!!))
        yValsLine2.add(Entry(5f, waist5!!))
        val line2 = LineDataSet(yValsLine2, "Waist")
        line2.setCircleRadius(3f)
        line2.lineWidth = 3f
        line2.color = Color.rgb(27, 168, 240)
        line2.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        dataSets.add(line2)
        // Hips repeat the pattern with the hips field of each week.
        val hip0 = App.preference?.healthchart?.get(0)?.hips?.toFloat()
        val hip1 = App.preference?.healthchart?.get(1)?.hips?.toFloat()
        val hip2 = App.preference?.healthchart?.get(2)?.hips?.toFloat()
        val hip3 = App.preference?.healthchart?.get(3)?.hips?.toFloat()
        val hip4 = App.preference?.healthchart?.get(4)?.hips?.toFloat()
        val hip5 = App.preference?.healthchart?.get(5)?.hips?.toFloat()
        val yValsLine3: MutableList<Entry> = java.util.ArrayList()
        yValsLine3.add(Entry(0f, hip0!!))
        yValsLine3.add(Entry(1f, hip1!!))
        yValsLine3.add(Entry(2f, hip2!!))
        yValsLine3.add(Entry(3f, hip3!!))
        yValsLine3.add(Entry(4f, hip4!!))
        yValsLine3.add(Entry(5f, hip5!!))
        val line3 = LineDataSet(yValsLine3, "Hips")
        line3.setCircleRadius(3f)
        line3.lineWidth = 3f
        line3.color = Color.rgb(153, 0, 76)
        line3.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        dataSets.add(line3)
        // Left arm repeats the pattern with left_arm values.
        val leftArm0 = App.preference?.healthchart?.get(0)?.left_arm?.toFloat()
        val leftArm1 = App.preference?.healthchart?.get(1)?.left_arm?.toFloat()
        val leftArm2 = App.preference?.healthchart?.get(2)?.left_arm?.toFloat()
        val leftArm3 = App.preference?.healthchart?.get(3)?.left_arm?.toFloat()
        val leftArm4 = App.preference?.healthchart?.get(4)?.left_arm?.toFloat()
        val leftArm5 = App.preference?.healthchart?.get(5)?.left_arm?.toFloat()
        val yValsLine4: MutableList<Entry> = java.util.ArrayList()
        yValsLine4.add(Entry(0f, leftArm0!!))
        yValsLine4.add(Entry(1f, leftArm1!!))
        yValsLine4.add(Entry(2f, leftArm2!!))
        yValsLine4.add(Entry(3f, leftArm3!!))
        yValsLine4.add(Entry(4f, leftArm4!!))
        yValsLine4.add(Entry(5f, leftArm5!!))
        val line4 = LineDataSet(yValsLine4, "Left Arm")
        line4.setCircleRadius(3f)
        line4.lineWidth = 3f
        line4.color = Color.rgb(255, 128, 0)
        line4.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        dataSets.add(line4)
        // Right arm repeats the pattern with right_arm values.
        val rightArm0 = App.preference?.healthchart?.get(0)?.right_arm?.toFloat()
        val rightArm1 = App.preference?.healthchart?.get(1)?.right_arm?.toFloat()
        val rightArm2 = App.preference?.healthchart?.get(2)?.right_arm?.toFloat()
        val rightArm3 = App.preference?.healthchart?.get(3)?.right_arm?.toFloat()
        val rightArm4 = App.preference?.healthchart?.get(4)?.right_arm?.toFloat()
        val rightArm5 = App.preference?.healthchart?.get(5)?.right_arm?.toFloat()
        val yValsLine5: MutableList<Entry> = java.util.ArrayList()
        yValsLine5.add(Entry(0f, rightArm0!!))
        yValsLine5.add(Entry(1f, rightArm1!!))
        yValsLine5.add(Entry(2f, rightArm2!!))
        yValsLine5.add(Entry(3f, rightArm3!!))
        yValsLine5.add(Entry(4f, rightArm4!!))
        yValsLine5.add(Entry(5f, rightArm5!!))
        val line5 = LineDataSet(yValsLine5, "Right Arm")
        line5.setCircleRadius(3f)
        line5.lineWidth = 3f
        line5.color = Color.rgb(96, 96, 96)
        line5.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        dataSets.add(line5)
        // Left thigh repeats the pattern with left_thigh values.
        val leftThigh0 = App.preference?.healthchart?.get(0)?.left_thigh?.toFloat()
        val leftThigh1 = App.preference?.healthchart?.get(1)?.left_thigh?.toFloat()
        val leftThigh2 = App.preference?.healthchart?.get(2)?.left_thigh?.toFloat()
        val leftThigh3 = App.preference?.healthchart?.get(3)?.left_thigh?.toFloat()
        val leftThigh4 = App.preference?.healthchart?.get(4)?.left_thigh?.toFloat()
        val leftThigh5 = App.preference?.healthchart?.get(5)?.left_thigh?.toFloat()
        val yValsLine6: MutableList<Entry> = java.util.ArrayList()
        yValsLine6.add(Entry(0f, leftThigh0!!))
        yValsLine6.add(Entry(1f, leftThigh1!!))
        yValsLine6.add(Entry(2f, leftThigh2!!))
        yValsLine6.add(Entry(3f, leftThigh3!!))
        yValsLine6.add(Entry(4f, leftThigh4!!))
        yValsLine6.add(Entry(5f, leftThigh5!!))
        val line6 = LineDataSet(yValsLine6, "Left Thigh")
        line6.setCircleRadius(3f)
        line6.lineWidth = 3f
        line6.color = Color.rgb(102, 255, 178)
        line6.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        dataSets.add(line6)
        // Right thigh repeats the pattern with right_thigh values, giving the seventh and last
        // curve.
        val rightThigh0 = App.preference?.healthchart?.get(0)?.right_thigh?.toFloat()
        val rightThigh1 = App.preference?.healthchart?.get(1)?.right_thigh?.toFloat()
        val rightThigh2 = App.preference?.healthchart?.get(2)?.right_thigh?.toFloat()
        val rightThigh3 = App.preference?.healthchart?.get(3)?.right_thigh?.toFloat()
        val rightThigh4 = App.preference?.healthchart?.get(4)?.right_thigh?.toFloat()
        val rightThigh5 = App.preference?.healthchart?.get(5)?.right_thigh?.toFloat()
        val yValsLine7: MutableList<Entry> = java.util.ArrayList()
        yValsLine7.add(Entry(0f, rightThigh0!!))
        yValsLine7.add(Entry(1f, rightThigh1!!))
        yValsLine7.add(Entry(2f, rightThigh2!!))
        yValsLine7.add(Entry(3f, rightThigh3!!))
        yValsLine7.add(Entry(4f, rightThigh4!!))
        yValsLine7.add(Entry(5f, rightThigh5!!))
        val line7 = LineDataSet(yValsLine7, "Right Thigh")
        line7.setCircleRadius(3f)
        line7.lineWidth = 3f
        line7.color = Color.rgb(178, 102, 255)
        line7.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        dataSets.add(line7)
        // All seven data sets share one LineData, so they share the x axis and the y scale.
        mChart.data = LineData(dataSets)
        val xAxis = mChart.xAxis
        val leftAxis = mChart.axisLeft
        val rightAxis = mChart.axisRight
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(true)



        // A granularity of 1 keeps axis steps at whole week indices, so labels fall on points 0 to
        // 5 rather than between them.
        xAxis.granularity = 1F
        xAxis.isGranularityEnabled = true;
        // Starting at 0 puts the first week at the left edge, and the y minimums below start the
        // scale at zero instead of near the lowest measurement.
        xAxis.axisMinimum = 0.0f
        leftAxis.axisMinimum = 0.0f
        rightAxis.axisMinimum = 0.0f


        // IndexAxisValueFormatter returns the label at the x value's index and an empty string for
        // values outside 0 to 5.
        xAxis.valueFormatter = IndexAxisValueFormatter(xAxisValues);
        rightAxis.setDrawLabels(true)
        rightAxis.setDrawAxisLine(false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(false)
        rightAxis.setDrawGridLines(true)
        // With the left axis disabled, the right axis alone supplies the y labels, drawn inside
        // the chart, and the horizontal grid lines.
        leftAxis.setEnabled(false)
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        leftAxis.setGridColor(Color.rgb(249, 249, 249))


        mChart.xAxis.textSize = 6.8f
        // The two-second linear animation redraws the chart as it runs, so the legend and
        // description flags set below still take effect on the frames drawn.
        mChart.animateY(2000, Easing.Linear)
        mChart.invalidate()
        mChart.legend.isEnabled = false
        mChart.description.isEnabled = false

    }

    /**
     * Builds an x axis label "startDay-endDay Mon" from two "yyyy-MM-dd" dates,
     * dropping the leading zero of single-digit days.
     */
    private fun datefunction(startDate: String?, endDate: String?): String {
        // SimpleDateFormat uses the default locale, so the month abbreviation in the label follows
        // the device language.
        val inputFormatter = SimpleDateFormat("yyyy-MM-dd")
        val outputFormatter = SimpleDateFormat("yyyy-MM-dd")
        // Only the end date is parsed as a Date, so the label's month always comes from the end of
        // the week; a malformed end date makes parse throw ParseException.
        val firstDate = inputFormatter.parse(endDate)
        val formatter = SimpleDateFormat("dd MMM")
        val formatterMonth = SimpleDateFormat("MMM")

        // The default label part is "dd MMM", for example "11 Mar", and it is replaced below when
        // the end day has a single digit.
        var date = formatter.format(firstDate)
        val monthDate1 = formatterMonth.format(firstDate)
        // The day is taken as the third "-" separated part; a null start date throws at !!, and a
        // non-numeric day throws NumberFormatException at toInt.
        val week1 = startDate!!.split("-").toTypedArray()
        var startDay = week1[2]
        val start = startDay.toInt()
        val week2 = endDate!!.split("-").toTypedArray()
        val enddata = week2[2]

        // substring(1) drops the leading zero of a two-digit day such as "07", giving "7 Mar"
        // instead of "07 Mar".
        if (enddata.toInt() < 10) {
            val endDay = enddata.substring(1)
            date = "$endDay $monthDate1"
        }
        // The same stripping is applied to the start day, for example "05" becomes "5".
        if (start < 10) {
            startDay = startDay.substring(1)
        }
        // A start day of "05" and an end day of "11" in March give "5-11 Mar"; a week from day
        // "29" to day "04" of April gives "29-4 Apr", because the month comes only from the end
        // date.
        return "$startDay-$date"
    }

    class AxisValueFormatter : IndexAxisValueFormatter() {

        /**
         * Forces two evenly spaced labels on every call and returns "Week" followed by the float
         * as text, so a value of 2f gives "Week2.0".
         */
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {

            axis?.setLabelCount(2, true)
            return "Week$value"
        }
    }


    /**
     * Single-method callback type; its graph() is separate from the private graph() that fills the
     * chart.
     */
    interface DrawGraph {
        fun graph()
    }

    /**
     * Holder for an optional DrawGraph callback that a caller can assign; it starts null.
     */
    var drawGraph: DrawGraph? = null


}
