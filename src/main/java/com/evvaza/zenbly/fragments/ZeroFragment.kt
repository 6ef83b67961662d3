/*
 * Shows the shared fragment_zero CalendarView and moves it to 31 January 2021 from setData. It
 * repeats that move on every resume while the page is visible to the user, so setUpcalendar can
 * run more than once.
 */
package com.evvaza.zenbly.fragments

import android.os.Bundle
import android.widget.CalendarView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.Member

import java.util.Calendar

class ZeroFragment : BaseFragment() {
    override fun showpopup() {
    }

    override fun showupcomingsuggestion() {
    }

    override fun latesthealthdata() {
    }

    override fun homedata(data: Member) {

    }

    override fun setData() {
        setUpcalendar()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
   }


    override fun initActions() {
        view!!.findViewById<CalendarView>(R.id.calendarView)?.setOnDateChangeListener { view, year, month, dayOfMonth ->

        }
    }
    private fun setUpcalendar()
    {
        // FEBRUARY with day 0 rolls back to 31 January 2021, and the current time of day is kept.
        val calendar = Calendar.getInstance()

        // Day 0 rolls back to the last day of the previous month
        calendar[Calendar.YEAR] = 2021
        calendar[Calendar.MONTH] = Calendar.FEBRUARY
        calendar[Calendar.DAY_OF_MONTH] = 0


        val milliTime = calendar.timeInMillis
        view!!.findViewById<CalendarView>(R.id.calendarView)
            .setDate(milliTime,true,true)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Calls onResume by hand when the page becomes visible after it has already resumed, so
        // the calendar is reset then too.
        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the reset while the page is hidden, and setUserVisibleHint repeats this call once
        // the page turns visible.
        if (!userVisibleHint) {
            return
        }
        setUpcalendar()
    }

    override fun getLayout(): Int {
      return R.layout.fragment_zero
    }
}
