/*
 * Binds upcoming-session items into booking cards, and a tap opens the session through the
 * presenter. The view holder fills in the name, trainer and start time, and picks an image slot
 * from the list position. On a tap it compares the session start with the current time, so only
 * sessions that have not started yet reach the presenter's sessionclicked call.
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
import kotlinx.android.synthetic.main.card_booking.view.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class BookingAdapter : BaseRecyclerAdapter<Upcoming, BookingAdapter.AdapterViewHolder>() {

    /**
     * The owner assigns this after construction; while it is null, taps do nothing because the
     * call at the end of the click handler is null-safe.
     */
    var presenter: HomebookingPresenter? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        return AdapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_booking, parent, false))
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val itemAtPosition = getItemAtPosition(position)
        if (itemAtPosition != null) {
            // The position is passed down because the image slot sent on click is derived from it.
            holder.bindData(itemAtPosition, presenter, position)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(itemAtPosition: Upcoming, presenter: HomebookingPresenter?, position: Int) {
            val title = itemAtPosition.category_name
            view.tv_sessionname.text = title?.capitalize() ?:"~"

            val trainer =itemAtPosition.trainer_name
            view.tv_personaltrainer.text = trainer?: "Not Available"

            val time = itemAtPosition.session_start_time_utc
            view.tv_time.text = time?.fromUtctolocal("hh:mm a")?:"~"
            // Uses the same "~" fallback as the title text, so the presenter receives exactly the
            // name the card shows.
            val sessionname = title?.capitalize() ?:"~"
            val gymCategoryId =itemAtPosition.gym_category_id ?:0
            val sessionid = itemAtPosition.session_id ?:0

            // Image index cycles through four images by list position
            val imageposition: Int

            if(position == 0){
                imageposition = 0
            }
            else if(position == 1){
                imageposition = 1
            }
            else if(position ==2){
                imageposition = 2
            }
            else if(position==3){
                imageposition = 3
            }

            else {
                // Positions from four upward wrap around, so position 6 gives 6 % 4 = 2 and
                // position 9 gives 1; the earlier branches give the same result for positions 0 to
                // 3.
                imageposition = when (position % 4) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    else -> 0
                }
            }

            view.setOnClickListener {

                val todaysdate = getTodaysdate("yyyy-MM-dd HH:mm:ss")?: "~"
                val Sessiondate = time?.fromUtctolocal("yyyy-MM-dd HH:mm:ss")?:""

                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // An empty or unparsable session string turns the tap into a no-op instead of
                // throwing, because the handler returns early.
                val sessiondate = try { sdf.parse(Sessiondate) } catch (e: ParseException) { return@setOnClickListener }
                val currentdate = sdf.parse(todaysdate)

                val calendarSession = Calendar.getInstance()
                val calendarCurrent = Calendar.getInstance()

                calendarSession.time = sessiondate
                calendarCurrent.time = currentdate

                // Only sessions that haven't started yet can be opened
                if (calendarSession.time.after(calendarCurrent.time) )
                {
                    // The check above is strict, so a session whose start equals the current
                    // second is not opened.
                    presenter?.sessionclicked(sessionname, gymCategoryId, imageposition,sessionid)
                }
            }
        }
    }
}
