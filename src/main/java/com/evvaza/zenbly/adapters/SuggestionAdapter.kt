/*
 * Shows suggested sessions as cards with category, trainer and local start time, and opens a
 * session only when its start lies after the current time. Each card derives an image type from
 * its position. Missing fields fall back to "~", "Not Available" or 0 before being shown or handed
 * to the presenter. The click handler formats the local session time and the current time in one
 * shared pattern and then compares them as dates.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.upcomingsessions.Suggestions
import com.evvaza.zenbly.presenters.HomebookingPresenter
import com.evvaza.zenbly.utils.fromUtctolocal
import com.evvaza.zenbly.utils.getTodaysdate

import kotlinx.android.synthetic.main.card_booking.view.*

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Session suggestions list implementation.
*/
@Suppress("DEPRECATION")
class SuggestionAdapter : BaseRecyclerAdapter<Suggestions, SuggestionAdapter.AdapterViewHolder>() {

    //----------------------------------------------------------------------------------------------
    // Global Variable declaration
    var presenter: HomebookingPresenter? = null
    //----------------------------------------------------------------------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.card_booking, parent, false)

        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {

        getItemAtPosition(position)?.apply {

            holder.bindData(this, presenter, position)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(itemAtPosition: Suggestions, presenter: HomebookingPresenter?, position: Int) {

            view.tv_sessionname.text = itemAtPosition.category_name?.capitalize() ?: "~"
            view.tv_personaltrainer.text = itemAtPosition.trainer_name ?: "Not Available"
            // The UTC start is converted to local time with the pattern hh:mm a, and a null start
            // leaves "~" on the card.
            val sessiontime = itemAtPosition?.session_start_time_utc?.fromUtctolocal("hh:mm a")
            view.tv_time.text = sessiontime ?: "~"
            // These values are computed once per bind and captured by the click handler below, so
            // they match what the card showed.
            val categoryname = itemAtPosition.category_name?.capitalize()  ?: "~"
            val categoryid  = itemAtPosition?.gym_category_id ?: 0
            val sessionid = itemAtPosition?.session_id  ?: 0

            // Image type cycles through 0..3 by position
            val categorytype = position.rem(4).coerceAtLeast(0)

            // The image type follows the position, so position 6 gives 2 and position 4 gives 0
            // again. Times are compared at click time, not bind time, so a card that was still in
            // the future when bound is rejected once its start has passed.
            view.setOnClickListener {

                // A null start becomes an empty string, which fails to parse below and ends the
                // click without action.
                val sessiondate = itemAtPosition?.session_start_time_utc?.
                        fromUtctolocal("yyyy-MM-dd HH:mm:ss") ?: ""

                // The current time uses the same pattern, so both values are parsed by one
                // formatter to the same precision of seconds.
                val todaysdate = getTodaysdate("yyyy-MM-dd HH:mm:ss") ?: "~"

                val timeformatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // A parse failure returns only from the click listener, not from bindData.
                val sessionstart = try { timeformatter.parse(sessiondate) } catch (e: ParseException) { return@setOnClickListener }
                val currentdate = timeformatter.parse(todaysdate)
                val calendarSession = Calendar.getInstance()
                val calendarCurrent = Calendar.getInstance()
                calendarSession.time = sessionstart
                calendarCurrent.time = currentdate

                // The check is strictly after, so a session starting in the same second as now is
                // not opened.
                if (calendarSession.time.after(calendarCurrent.time)) {

                    presenter?.sessionclicked(categoryname, categoryid, categorytype, sessionid)
                }
            }
        }
    }
}
