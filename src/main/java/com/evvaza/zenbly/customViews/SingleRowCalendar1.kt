/*
 * Shows a horizontal strip with one cell per day around today and keeps at most one day selected.
 * Callers set the public fields, including the lateinit calendarViewManager, before calling init.
 * init fills dates, installs the layout manager, adapter and a scroll listener, and scrolls to
 * initialPositionIndex. Taps reach select through the adapter's callback, and select repaints the
 * old and new cells and reports both to the observer. Scrolling reports changes of month.
 */
package com.evvaza.zenbly.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.michalsvec.singlerowcalendar.calendar.CalendarChangesObserver
import com.michalsvec.singlerowcalendar.utils.DateUtils
import com.evvaza.zenbly.adapters.ScheduleSinglerowCalendarAdapter
import com.evvaza.zenbly.base.ScheduleCalendarViewManager
import com.evvaza.zenbly.utils.ScheduleCalendarSelectionManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SingleRowCalendar1(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    lateinit var calendarViewManager: ScheduleCalendarViewManager
    var calendarChangesObserver: CalendarChangesObserver? = null
    var calendarSelectionManager: ScheduleCalendarSelectionManager? = null
    var pastDaysCount = 0
    var futureDaysCount = 30
    var includeCurrentDate = true
    var initialPositionIndex = 0

    val dates = mutableListOf<Date>()
    private var selectedPosition = NO_POSITION
    private var shownMonth = ""

    fun init() {
        dates.clear()
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -pastDaysCount)
        // Moves forward one day on every pass, even when today is skipped: 2 past and 3 future
        // days give 6 dates, or 5 without today, and every later index shifts down by one.
        for (i in -pastDaysCount..futureDaysCount) {
            if (i != 0 || includeCurrentDate) dates.add(calendar.time)
            calendar.add(Calendar.DATE, 1)
        }

        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // The predicate reads selectedPosition when a cell binds, so notifyItemChanged is what
        // redraws a cell with its new state.
        adapter = ScheduleSinglerowCalendarAdapter(dates, calendarViewManager, { it == selectedPosition }, { select(it) })
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (last != NO_POSITION) monthChanged(dates[last])
            }
        })
        scrollToPosition(initialPositionIndex)
    }

    fun select(position: Int) {
        if (position !in dates.indices || position == selectedPosition) return
        // Only an explicit false blocks the selection; with no selection manager, every valid
        // position can be selected.
        if (calendarSelectionManager?.canBeItemSelected(position, dates[position]) == false) return
        val previous = selectedPosition
        selectedPosition = position
        if (previous != NO_POSITION) {
            adapter?.notifyItemChanged(previous)
            calendarChangesObserver?.whenSelectionChanged(false, previous, dates[previous])
        }
        adapter?.notifyItemChanged(position)
        calendarChangesObserver?.whenSelectionChanged(true, position, dates[position])
    }

    private fun monthChanged(date: Date) {
        val month = SimpleDateFormat("MM", Locale.getDefault()).format(date)
        // Compares only the two-digit month of the last visible day; shownMonth starts empty, so
        // the first scroll always reports.
        if (month == shownMonth) return
        shownMonth = month
        val calendar = Calendar.getInstance().apply { time = date }
        calendarChangesObserver?.whenWeekMonthYearChanged(
            calendar.get(Calendar.WEEK_OF_YEAR).toString(), month,
            DateUtils.getMonthName(date), DateUtils.getYear(date), date
        )
    }
}
