/*
 * Shows the shared fragment_zero CalendarView and jumps it to 1 April 2021 from initActions rather
 * than from setData.
 */
package com.evvaza.zenbly.fragments

import android.widget.CalendarView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.Member

import java.util.Calendar

class TwoFragment : BaseFragment() {
    override fun setData() {
    }

    override fun initActions() {
        setUpcalendar()
    }

    private fun setUpcalendar()
    {
        // Only year, month and day are replaced, so the hour and minute come from the current
        // time.
        val calendar = Calendar.getInstance()

        calendar[Calendar.YEAR] = 2021
        calendar[Calendar.MONTH] = Calendar.APRIL
        calendar[Calendar.DAY_OF_MONTH] = 1


        val milliTime = calendar.timeInMillis
        // view!! needs the view to exist when initActions runs, and setDate animates the move and
        // centers the date.
        view!!.findViewById<CalendarView>(R.id.calendarView)
            .setDate(milliTime,true,true)
    }

    override fun showpopup() {
    }

    override fun showupcomingsuggestion() {
    }

    override fun latesthealthdata() {
    }

    override fun homedata(data: Member) {

    }

    override fun getLayout(): Int {
        return R.layout.fragment_zero
    }

}
