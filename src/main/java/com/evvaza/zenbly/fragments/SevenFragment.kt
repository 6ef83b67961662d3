/*
 * Shows a CalendarView and, when actions are initialised, moves it to a fixed month. The current
 * time of day from Calendar.getInstance is kept.
 */
package com.evvaza.zenbly.fragments

import android.widget.CalendarView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.Member
import java.util.Calendar

class SevenFragment : BaseFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_zero

    }

    override fun setData() {
    }

    override fun initActions() {
        setUpcalendar()
    }

    private fun setUpcalendar() {
        val time = Calendar.getInstance()
        time[Calendar.YEAR] = 2021
        time[Calendar.MONTH] = Calendar.SEPTEMBER
        // Day zero is accepted by the lenient Calendar and resolves to the last day of the
        // previous month.
        time[Calendar.DAY_OF_MONTH] = 0

        val milis = time.timeInMillis
        val calendarView = view!!.findViewById<CalendarView>(R.id.calendarView)
        // The calendar jumps there without animation and centres the chosen date in view.
        calendarView.setDate(milis, false, true)
        view!!.findViewById<CalendarView>(R.id.calendarView).isHorizontalScrollBarEnabled = false
    }

    override fun homedata(data: Member) {

    }

    override fun showupcomingsuggestion() {
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }
}
