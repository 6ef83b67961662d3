/*
 * Shows the fragment_zero layout and, in initActions, moves its CalendarView to a fixed month; the
 * other BaseFragment hooks are left empty.
 */
package com.evvaza.zenbly.fragments

import android.widget.CalendarView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.Member

import java.util.Calendar

class SixFragment : BaseFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_zero
    }

    override fun initActions() {

        setUpcalendar()
    }

    override fun setData() {

    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }

    override fun showpopup() {
    }

    override fun homedata(data: Member) {

    }

    private fun setUpcalendar(){
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = 2021
        calendar[Calendar.MONTH] = Calendar.AUGUST
        // Day 0 is resolved by the lenient Calendar to the last day of the month before the one
        // set, and the time of day stays the current one.
        calendar[Calendar.DAY_OF_MONTH] = 0


        // date to show, in milliseconds
        val millisDate = calendar.timeInMillis

        // The two true flags ask the view to animate to the date and center it.
        requireView().findViewById<CalendarView>(R.id.calendarView).setDate(millisDate, true, true)
        requireView().findViewById<CalendarView>(R.id.calendarView).isHorizontalScrollBarEnabled = false


    }

}
