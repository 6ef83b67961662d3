/*
 * Shows a CalendarView from the shared fragment_zero layout and moves it to a fixed date each time
 * setData runs.
 */
package com.evvaza.zenbly.fragments

import android.widget.CalendarView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.Member

import java.util.Calendar

class ThreeFragment : BaseFragment() {
    override fun setData() {
       setUpcalendar()
    }
    private fun setUpcalendar()
    {
        // With MAY and day 0, the lenient calendar lands on 30 April 2021, and the time of day
        // stays at the current clock.
        val calendar = Calendar.getInstance()

        // Day 0 rolls back to the last day of the previous month
        calendar[Calendar.YEAR] = 2021
        calendar[Calendar.MONTH] = Calendar.MAY
        calendar[Calendar.DAY_OF_MONTH] = 0


        val milliTime = calendar.timeInMillis
        // view!! needs the fragment view to be created, and both flags animate the jump and center
        // the date.
        view!!.findViewById<CalendarView>(R.id.calendarView)
            .setDate(milliTime,true,true)

        view!!.findViewById<CalendarView>(R.id.calendarView).isHorizontalScrollBarEnabled = false
    }

    override fun initActions() {

    }

    override fun showpopup() {
    }

    override fun showupcomingsuggestion() {
    }

    override fun homedata(data: Member) {

    }

    override fun latesthealthdata() {
    }

    override fun getLayout(): Int {
        return R.layout.fragment_zero
    }
}
