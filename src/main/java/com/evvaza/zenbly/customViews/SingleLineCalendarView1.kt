/*
 * A one-row day calendar with a month and year header. It sets up SingleRowCalendar1 with a view
 * manager, a changes observer and a selection manager. It spans 365 days on each side of today and
 * starts with the index 365 selected. Changes to the selection and the visible period update the
 * header text. Selections are passed on to dateSelectionListener. The loop builds a list of month
 * and year pairs, each with the index of its first date. Tapping the header opens
 * MonthYearSelectionDialog, which scrolls the calendar to the index it returns.
 */
package com.evvaza.zenbly.customViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.michalsvec.singlerowcalendar.calendar.CalendarChangesObserver
import com.michalsvec.singlerowcalendar.utils.DateUtils
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ScheduleSinglerowCalendarAdapter
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.ScheduleCalendarViewManager
import com.evvaza.zenbly.dialogs.MonthYearSelectionDialog
import com.evvaza.zenbly.utils.ScheduleCalendarSelectionManager
import java.util.Date
import java.util.Locale

class SingleLineCalendarView1(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Called only when a date becomes selected, not when it is deselected.
     */
    var dateSelectionListener: DateSelectionListener? = null

    interface DateSelectionListener {
        fun onDateSelected(date: Date)
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.view_single_line_calendar1, this)
        initCalendarView()
    }

    private fun initCalendarView() {

        val myCalendarViewManager = object : ScheduleCalendarViewManager {
            // Sets the day number and the one-letter uppercase day name. It then styles the date
            // text by selection state.
            override fun bindDataToCalendarView(
                holder: ScheduleSinglerowCalendarAdapter.CalendarViewHolder1,
                date: Date,
                position: Int,
                isSelected: Boolean
            ) {
                // using this method we can bind data to calendar view
                // good practice is if all views in layout have same IDs in all item views
                holder.itemView.findViewById<TextView>(R.id.dateText).text = DateUtils.getDayNumber(date  )
                holder.itemView.findViewById<TextView>(R.id.dayText).text =
                    DateUtils.getDay1LetterName(date).uppercase(Locale.getDefault())

                // indicate, that view is selected or not

                if (isSelected == true) {

                    holder.itemView.findViewById<TextView>(R.id.dateText).setTextColor(
                        Color.WHITE
                    )

                    holder.itemView.findViewById<TextView>(R.id.dateText).background = ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.primarycolor_round_background
                    )
                }
                else {

                    // The unselected branch resets both the color and the background. This stops a
                    // cell view bound earlier as selected from keeping the highlight.
                    holder.itemView.findViewById<TextView>(R.id.dateText).setTextColor(
                        Color.BLACK
                    )
                    holder.itemView.findViewById<TextView>(R.id.dateText).background = null

                }
            }

            // Every cell uses the same layout whatever its position or state. All selection
            // styling therefore comes from bindDataToCalendarView.
            override fun setCalendarViewResourceId(position: Int, date: Date, isSelected: Boolean): Int {
                return R.layout.date_unselected1
            }
        }

        // using calendar changes observer we can track changes in calendar
        val myCalendarChangesObserver = object : CalendarChangesObserver {
            override fun whenWeekMonthYearChanged(
                weekNumber: String,
                monthNumber: String,
                monthName: String,
                year: String,
                date: Date
            ) {
                super.whenWeekMonthYearChanged(weekNumber, monthNumber, monthName, year, date)
                // The header shows the month name and year, separated by a space.
                findViewById<TextView>(R.id.month_year).text = monthName + " " + year
            }

            override fun whenSelectionChanged(isSelected: Boolean, position: Int, date: Date) {
                super.whenSelectionChanged(isSelected, position, date)
                // Each selection change, including a deselection, also sets the header from the
                // affected date itself.
                findViewById<TextView>(R.id.month_year).text =
                    DateUtils.getMonthName(date) + " " + DateUtils.getYear(date)

                if (isSelected) {

                    dateSelectionListener?.onDateSelected(date)

                }
            }
        }

        // selection manager is responsible for managing selection
        val mySelectionManager = object : ScheduleCalendarSelectionManager {
            // Every date can be selected.
            override fun canBeItemSelected(position: Int, date: Date): Boolean {
                return true

            }
        }
        // The managers, day counts and start index are assigned before init(), then index 365 is
        // selected. That index equals pastDaysCount, so the starting position and the first
        // selection are the same date.
        val singleRowCalendar = findViewById<SingleRowCalendar1>(R.id.main_single_row_calendar1)
        singleRowCalendar.apply {
            calendarViewManager = myCalendarViewManager
            calendarChangesObserver = myCalendarChangesObserver
            calendarSelectionManager = mySelectionManager
            futureDaysCount = 365
            pastDaysCount = 365
            includeCurrentDate = true
            initialPositionIndex = 365
            init()
            select(365)
        }


        // i counts every date, and both branches advance it. This keeps i equal to the current
        // date's index in singleRowCalendar.dates.
        var i = 0
        var monthYearList = arrayListOf<Triple<String,String,Int>>()

        // first index of every month/year pair among the calendar dates
        singleRowCalendar.dates.forEach {



            var month = "${DateUtils.getMonthName(it)}"
            var year = "${DateUtils.getYear(it)}"

            val filteredList =
                monthYearList.filter { entry -> entry.first == month && entry.second == year }
           // Only the first date of each month and year pair is recorded. Dates 0–9 in one month
           // and date 10 opening the next give (first month, year, 0) and (next month, year, 10).
           if(filteredList.isEmpty())
           {
               monthYearList.add(Triple("${DateUtils.getMonthName(it)}","${DateUtils.getYear(it)}",i))
               i++
           }
            else
           {
               i++
           }



        }


         findViewById<TextView>(R.id.month_year).setOnClickListener {
             val fragmentManager =
                 (context as BaseActivity).supportFragmentManager

             val monthYearSelectionDialog = MonthYearSelectionDialog()
             monthYearSelectionDialog.monthYearList = monthYearList
             // The dialog returns a position, which is used as a date index to scroll the
             // calendar.
             monthYearSelectionDialog.block = { position -> singleRowCalendar.scrollToPosition(position) }
             monthYearSelectionDialog.show(fragmentManager, "")
         }
    }

}
