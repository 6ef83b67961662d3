/*
 * Shows fragment_zero with its CalendarView moved to a fixed day: initActions calls setUpcalendar,
 * which takes the current instant, overrides year, month and day, and hands the resulting
 * milliseconds to the view. Every other BaseFragment hook does nothing.
 */
package com.evvaza.zenbly.fragments

import android.widget.CalendarView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.Member
import java.util.Calendar

class FiveFragment : BaseFragment(){

    override fun setData() {
    }

    override fun getLayout(): Int {
        return R.layout.fragment_zero
    }

    override fun showupcomingsuggestion() {
    }

    override fun showpopup() {

    }

    override fun latesthealthdata() {

    }

    override fun homedata(data: Member) {
    }

    override fun initActions() {
        setUpcalendar()
    }

    private fun setUpcalendar() {
            val calendar1 = Calendar.getInstance()
            calendar1.set(Calendar.YEAR, 2021)
            calendar1.set(Calendar.MONTH, Calendar.JULY)
            // Under the default lenient Calendar, day 0 rolls back to the previous month's last
            // day, so JULY 2021 becomes 30 June 2021, still at the current time of day.
            calendar1.set(Calendar.DATE, 0)
            val milliTime =calendar1.timeInMillis
            val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
            // The two true flags animate the move and center the chosen date.
            calendarView.setDate(milliTime,true,true)
            requireView().findViewById<CalendarView>(R.id.calendarView).isHorizontalScrollBarEnabled = false

    }
}
