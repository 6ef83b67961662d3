/*
 * Binds upcoming sessions into week-view cards, using the same card layout as the suggestion list.
 * onBindViewHolder pulls the item for a slot and passes it, with the shared presenter, to the
 * holder. The holder fills the name, day and time and installs a tap listener. The image index
 * comes from the holder's own position property rather than a parameter. A tap parses the session
 * start and the current time, and it notifies the presenter only when the start lies ahead.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.upcomingsessions.Upcoming
import com.evvaza.zenbly.presenters.HomebookingPresenter
import com.evvaza.zenbly.utils.fromUtctolocal
import com.evvaza.zenbly.utils.getTodaysdate
import kotlinx.android.synthetic.main.card_week_singlerow.view.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class UpcomingWeekAdapter : BaseRecyclerAdapter<Upcoming, UpcomingWeekAdapter.AdapterViewHolder>() {

    /**
     * Handed to each holder at bind time; a null presenter leaves rendering intact but makes taps
     * do nothing.
     */
    var presenter: HomebookingPresenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.card_week_singlerow, parent, false
        )
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val item = getItemAtPosition(position)
        // When no item exists for the slot, binding is skipped and the recycled card keeps its
        // previous text and listener.
        item?.let {
            holder.bindData(it, presenter)
        } ?: Unit

    }

     class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(itemAtPosition: Upcoming, presenter: HomebookingPresenter?) {

            with(view){

                tv_sessionname.text = itemAtPosition.category_name ?: "N/A"

                // A null start time puts "~" in both the day field ("dd") and the time field
                // ("hh:mm a").
                tv_day.text = itemAtPosition.session_start_time_utc?.fromUtctolocal("dd")?: "~"
                tv_time.text = itemAtPosition.session_start_time_utc?.fromUtctolocal("hh:mm a")?: "~"

                //Pick one of four images by position:
                var image_type : Int? = 0
                // Because bindData takes no index, position here resolves to
                // RecyclerView.ViewHolder's position property. Non-negative values map to position
                // % 4; for example, 9 goes through the else branch to 9 % 4 = 1. A negative value
                // matches no inner branch and keeps 0.
                when (position) {
                    0 -> {
                        image_type = 0
                    }
                    1 -> {
                        image_type = 1
                    }
                    2 -> {
                        image_type = 2
                    }
                    3 -> {
                        image_type = 3
                    }
                    else -> {
                        when (position%4) {
                            0 -> {
                                image_type = 0
                            }
                            1 -> {
                                image_type = 1
                            }
                            2 -> {
                                image_type = 2
                            }
                            3 -> {
                                image_type = 3
                            }
                        }
                    }
                }
                // Captured by the listener below; a missing name becomes "~" and missing ids
                // become 0.
                val sessionname = itemAtPosition.category_name?.capitalize() ?:"~"
                val gymcategoryid = itemAtPosition.gym_category_id ?:0
                val sessionid = itemAtPosition.session_id ?:0


                 // Installing a listener on every bind replaces the earlier one, so a reused card
                 // reports its current item.
                 view.setOnClickListener{
                     val todaysdate = getTodaysdate("yyyy-MM-dd HH:mm:ss") ?: "~"

                     val bookingtimestamp = itemAtPosition.session_start_time_utc?.fromUtctolocal("yyyy-MM-dd HH:mm:ss")?: ""

                     // One formatter and one pattern for both strings means the comparison works
                     // at one-second resolution.
                     val simpleformat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                     // A null start becomes "", which cannot parse, so the tap ends here without
                     // calling the presenter.
                     val startdate_index : Date  = try { simpleformat.parse(bookingtimestamp) } catch (e: ParseException) { return@setOnClickListener };
                     val todaysdate_index: Date = simpleformat.parse(todaysdate);
                     val startdate_calendar = Calendar.getInstance();
                     val todaysdate_calendar = Calendar.getInstance();

                     // Wrapping in calendars returns the parsed instants unchanged; the check
                     // below uses those Date values.
                     startdate_calendar.setTime(startdate_index);
                     val startdate = startdate_calendar.getTime();
                     todaysdate_calendar.setTime(todaysdate_index);
                     val todaysdate_time = todaysdate_calendar.getTime();

                     // Only sessions that haven't started yet react to clicks
                     if(startdate.after(todaysdate_time)){
                         // Runs only when the start is strictly after now; equal timestamps do not
                         // qualify.
                         presenter?.sessionclicked(sessionname, gymcategoryid, image_type, sessionid)
                     }
                }
            }

        }
    }
}
