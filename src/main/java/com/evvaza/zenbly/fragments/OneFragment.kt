/*
 * Shows a calendar view moved to a fixed date with horizontal scrolling turned off. Every other
 * view method is left empty.
 */
package com.evvaza.zenbly.fragments

import android.widget.CalendarView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.Member

import java.util.Calendar

class OneFragment : BaseFragment() {
    override fun getLayout() = R.layout.fragment_zero

    override fun setData() {
        //Nothing to do here
    }

    override fun initActions() {
        setUpcalendar()

    }

    private fun setUpcalendar() {
        val calendar1 = Calendar.getInstance()

        calendar1.set(Calendar.YEAR, 2021)
        calendar1.set(Calendar.MONTH, Calendar.MARCH)
        // Calendar is lenient by default, so day 0 rolls back to the last day of the month before
        // the one set.
        calendar1.set(Calendar.DAY_OF_MONTH, 0)
        val maxDate = calendar1.timeInMillis
        // Both flags of setDate are true, so the view animates to the date and centers it.
        requireView().findViewById<CalendarView>(R.id.calendarView).setDate(maxDate, true, true)
        requireView().findViewById<CalendarView>(R.id.calendarView).isHorizontalScrollBarEnabled =
            false

    }
    override fun homedata(data: Member) {

    }

    override fun latesthealthdata() {

    }


    override fun showpopup() {

    }

    override fun showupcomingsuggestion() {

    }
}
