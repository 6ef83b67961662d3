/*
 * The same horizontal day strip, but configured through setters instead of public fields, and
 * using HealthSinglerowCalendarAdapter with the Health view and selection managers. The setters
 * only store values that init reads, so they must run before init. setCalendarViewManager is
 * required, because init reads the lateinit viewManager. init builds dateList, installs the layout
 * manager, adapter and scroll listener, and scrolls to the initial position. After that, select
 * keeps a single selection and monthChanged keeps the shown month in step with the observer.
 */
package com.evvaza.zenbly.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.michalsvec.singlerowcalendar.calendar.CalendarChangesObserver
import com.michalsvec.singlerowcalendar.utils.DateUtils
import com.evvaza.zenbly.adapters.HealthSinglerowCalendarAdapter
import com.evvaza.zenbly.base.HealthCalendarViewManager
import com.evvaza.zenbly.utils.HealthCalendarSelectionManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SingleRowCalendar2(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    private lateinit var viewManager: HealthCalendarViewManager
    private var changesObserver: CalendarChangesObserver? = null
    private var selectionManager: HealthCalendarSelectionManager? = null
    private var pastDays = 0
    private var futureDays = 30
    private var includeToday = true
    private var initialPosition = 0

    private val dateList = mutableListOf<Date>()
    private var selectedPosition = NO_POSITION
    private var shownMonth = ""

    fun setCalendarViewManager(calendarViewManager: HealthCalendarViewManager) {
        viewManager = calendarViewManager
    }

    fun setCalendarChangesObserver(calendarChangesObserver: CalendarChangesObserver) {
        changesObserver = calendarChangesObserver
    }

    fun setCalendarSelectionManager(calendarSelectionManager: HealthCalendarSelectionManager) {
        selectionManager = calendarSelectionManager
    }

    fun setPastDaysCount(count: Int) {
        pastDays = count
    }

    fun setFutureDaysCount(count: Int) {
        futureDays = count
    }

    fun setIncludeCurrentDate(include: Boolean) {
        includeToday = include
    }

    fun setInitialPositionIndex(position: Int) {
        initialPosition = position
    }

    /**
     * Returns the same list that init clears and refills, typed as read-only, so a caller holding
     * it sees later rebuilds.
     */
    fun getDates(): List<Date> = dateList

    fun init() {
        dateList.clear()
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -pastDays)
        // With pastDays 1, futureDays 2 and today included, this yields four dates; excluding
        // today leaves three, but the calendar still steps past today.
        for (i in -pastDays..futureDays) {
            if (i != 0 || includeToday) dateList.add(calendar.time)
            calendar.add(Calendar.DATE, 1)
        }

        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // The selection lambda reads selectedPosition at bind time, so select only has to notify
        // the two affected cells.
        adapter = HealthSinglerowCalendarAdapter(dateList, viewManager, { it == selectedPosition }, { select(it) })
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (last != NO_POSITION) monthChanged(dateList[last])
            }
        })
        scrollToPosition(initialPosition)
    }

    fun select(position: Int) {
        // Out-of-range taps and repeat taps on the selected day do nothing, so the observer never
        // hears a duplicate selection.
        if (position !in dateList.indices || position == selectedPosition) return
        // With a null selection manager everything is allowed; only a false answer blocks.
        if (selectionManager?.canBeItemSelected(position, dateList[position]) == false) return
        val previous = selectedPosition
        selectedPosition = position
        if (previous != NO_POSITION) {
            adapter?.notifyItemChanged(previous)
            changesObserver?.whenSelectionChanged(false, previous, dateList[previous])
        }
        adapter?.notifyItemChanged(position)
        changesObserver?.whenSelectionChanged(true, position, dateList[position])
    }

    private fun monthChanged(date: Date) {
        val month = SimpleDateFormat("MM", Locale.getDefault()).format(date)
        // Only a change of month number reaches the observer, together with the week of year from
        // the default calendar, the month name and the year.
        if (month == shownMonth) return
        shownMonth = month
        val calendar = Calendar.getInstance().apply { time = date }
        changesObserver?.whenWeekMonthYearChanged(
            calendar.get(Calendar.WEEK_OF_YEAR).toString(), month,
            DateUtils.getMonthName(date), DateUtils.getYear(date), date
        )
    }
}
