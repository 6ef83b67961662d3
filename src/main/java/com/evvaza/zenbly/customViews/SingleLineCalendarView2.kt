/*
 * Shows a horizontal strip of dates under a month/year header and passes chosen dates to an
 * optional DateSelectionListener. Construction inflates the layout, then configures the inner
 * SingleRowCalendar2 with three anonymous objects. A view manager draws and styles each day cell,
 * a selection manager decides which days can be picked, and a changes observer keeps the header
 * text in step with scrolling and selection. The header also acts as a button: it opens a
 * month/year picker, built from the first index of each month in the calendar's dates, and scrolls
 * the strip to the index the user picks. Listener notifications come from three places: the touch
 * handler, the click handler and the selection observer.
 */
package com.evvaza.zenbly.customViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.michalsvec.singlerowcalendar.calendar.CalendarChangesObserver
import com.michalsvec.singlerowcalendar.utils.DateUtils
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.HealthSinglerowCalendarAdapter
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.HealthCalendarViewManager
import com.evvaza.zenbly.dialogs.MonthYearSelectionDialog
import com.evvaza.zenbly.utils.HealthCalendarSelectionManager
import com.evvaza.zenbly.utils.toAmericanDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Only the two-argument constructor is generated, since no parameter has a default value; this is
 * the form used when the view is inflated from XML.
 */
class SingleLineCalendarView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Receives chosen dates; while it is null, every notification is skipped by the safe calls.
     */
    var dateSelectionListener: DateSelectionListener? = null

    interface DateSelectionListener {
        fun onDateSelected(date: Date)
    }
    /**
     * Inflation must come first, because initCalendarView looks up the header and the calendar
     * among the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_single_line_calendar2, this)
        initCalendarView()
    }


    private fun initCalendarView(){
        val myCalendarViewManager = object :
            HealthCalendarViewManager {
            // The same layout is returned for every cell, so selected and unselected cells differ
            // only through the styling applied in bindDataToCalendarView.
            override fun setCalendarViewResourceId(position: Int, date: Date, isSelected: Boolean): Int {
                return R.layout.date_unselected2
            }

            override fun bindDataToCalendarView(holder: HealthSinglerowCalendarAdapter.CalendarViewHolder2, date: Date, position: Int, isSelected: Boolean) {
                with(holder.itemView) {
                    findViewById<TextView>(R.id.dateText).text = DateUtils.getDayNumber(date)
                    findViewById<TextView>(R.id.dayText).text = DateUtils.getDay1LetterName(date).toUpperCase()

                    // Both branches set the text colors and the background, so a bind never leaves
                    // styling from an earlier date on this view.
                    if (isSelected) {
                        // Text color for selected day
                        findViewById<TextView>(R.id.dayText).setTextColor(Color.BLACK)
                        findViewById<TextView>(R.id.dateText).setTextColor(Color.BLACK)
                        findViewById<LinearLayout>(R.id.selection_background).setBackground(ContextCompat.getDrawable(context, R.drawable.calendarselection_background))

                    } else {
                        // Default text color for unselected day
                        findViewById<TextView>(R.id.dayText).setTextColor(Color.WHITE)
                        findViewById<TextView>(R.id.dateText).setTextColor(Color.WHITE)
                        findViewById<LinearLayout>(R.id.selection_background).setBackground(null)
                    }

                    // Today's date is worked out again on every touch event and compared as text:
                    // the date's toAmericanDate string against the current date formatted as
                    // yyyy-MM-dd. For today, the listener is called on the down event and again on
                    // the up event, so one tap reports the date twice.
                    holder.itemView.setOnTouchListener { _, motionEvent ->
                        val currentDate = getcurrentdate("yyyy-MM-dd")
                        when (motionEvent.action) {
                            MotionEvent.ACTION_DOWN -> {

                                if (date.toAmericanDate() == currentDate) {
                                    // Notify only when the touched day is today
                                    dateSelectionListener?.onDateSelected(date)

                                }

                            }

                            MotionEvent.ACTION_UP -> {
                                if (date.toAmericanDate() == currentDate) {
                                    // Notify only when the touched day is today
                                    dateSelectionListener?.onDateSelected(date)

                                }
                            }
                        }
                        // Only today's touches are handled here; another day's tap goes on to its click listener
                        date.toAmericanDate() == currentDate
                    }

                    holder.itemView.setOnClickListener {
                        // Notify the listener
                        dateSelectionListener?.onDateSelected(date)
                    }
                }
            }

        }

        val mySelectionManager = object :
            HealthCalendarSelectionManager {
            override fun canBeItemSelected(position: Int, date: Date): Boolean {
                // every date can be selected
                return true
            }
        }

        // calendar changes observer - will be notified on calendar scroll or date selection
        val myCalendarChangesObserver = object : CalendarChangesObserver {
            // called when calendar is scrolled (next week/previous week, etc..)
            override fun whenWeekMonthYearChanged(
                weekNumber: String,
                monthNumber: String,
                monthName: String,
                year: String,
                date: Date
            )
            {
                // After a scroll, the header shows the month name and year that the observer
                // passes in.
                findViewById<TextView>(R.id.month_year).text = "$monthName $year"
            }

            // called when date is selected
            override fun whenSelectionChanged(isSelected: Boolean, position: Int, date: Date) {
                findViewById<TextView>(R.id.month_year).text =
                    "${DateUtils.getMonthName(date)} ${DateUtils.getYear(date)}"

                // A deselection only refreshes the header; the listener hears only about newly
                // selected dates.
                if (isSelected) {
                    dateSelectionListener?.onDateSelected(date)
                }
            }
        }

        val calendarSingleRow = findViewById<SingleRowCalendar2>(R.id.main_single_row_calendar2)

        calendarSingleRow.apply {
            // set calendar view manager
            setCalendarViewManager(myCalendarViewManager)

            // set observer
            setCalendarChangesObserver(myCalendarChangesObserver)

            // set selection manager
            setCalendarSelectionManager(mySelectionManager)

            // number of future days the calendar should display
            setFutureDaysCount(365)
            // number of past days the calendar should display
            setPastDaysCount(365)

            setIncludeCurrentDate(true)

            // Index 365 equals the past-day count set above, and the same index is passed to
            // select below.
            setInitialPositionIndex(365)

            init()
            // select a date you want
            select(365)
        }


        // list of month/year pairs with the index of their first date
        val monthYearList = arrayListOf<Triple<String, String, Int>>()
        // Each date is checked against every pair collected so far, and only the first index of a
        // new month/year pair is stored. For example, dates running from 15 January to 3 February
        // give a January entry at index 0 and a February entry at index 17.
        calendarSingleRow.getDates().forEachIndexed { index, date ->
            val month = DateUtils.getMonthName(date)
            val year = DateUtils.getYear(date)
            val foundedObject = monthYearList.filter {
                it.first == month && it.second == year
            }
            if (foundedObject.isEmpty()) {
                monthYearList.add(
                    Triple(
                        month, year, index
                    )
                )
            }
        }

        // set date Dialog
        findViewById<TextView>(R.id.month_year).setOnClickListener {
            // The picker gets the collected pairs, and its block scrolls the strip to the index
            // the user picks. Showing it casts context to BaseActivity, so the view must be hosted
            // in a BaseActivity, or the cast throws ClassCastException.
            MonthYearSelectionDialog().apply {
                this.monthYearList = monthYearList
                block = {
                    calendarSingleRow.scrollToPosition(it)
                }
            }.show((context as BaseActivity).supportFragmentManager, "")
        }
    }
    /**
     * Formats the present moment with the given SimpleDateFormat pattern, using the default time
     * zone and locale; a new formatter is built on each call.
     */
    fun getcurrentdate(dateformat:String):String{
        val cal = Calendar.getInstance()

        // format the current date with the given pattern
        return SimpleDateFormat(dateformat).format(cal.time)
    }
}
