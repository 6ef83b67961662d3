/*
 * Renders chat messages as either an outgoing or an incoming bubble, with an optional date header
 * above each one. Each item's millisecond timestamp is formatted three ways: a time of day for the
 * bubble, a full date and time for the header, and a date-only string compared with today's. Which
 * bubble shows depends on whether the sender id matches the logged-in user's id from the app
 * preferences.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.user.ChatsModel
import com.evvaza.zenbly.presenters.MessagelistFragmentPresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.displayImageFromUrl2
import kotlinx.android.synthetic.main.chat_singlerow.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ChatAdapter : BaseRecyclerAdapter<ChatsModel, ChatAdapter.AdapterViewHolder>() {
    var presenter: MessagelistFragmentPresenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        return AdapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_singlerow, parent, false))
    }

    /**
     * Counts every stored item, so null entries still get a row even though onBindViewHolder skips
     * binding them.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ChatAdapter.AdapterViewHolder, position: Int) {
        val itemAtPosition = getItemAtPosition(position)
        if (itemAtPosition != null) {
            holder.bindData(itemAtPosition)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(itemAtPosition: ChatsModel) {
            val timestamp = itemAtPosition.timestamp
            // The Date constructor reads the timestamp as milliseconds since the epoch.
            val netDate = Date(timestamp)
            val sdf = SimpleDateFormat("hh:mm a")
            val timefor = sdf.format(netDate)
            val sdfdate = SimpleDateFormat("MMM dd yyyy hh:mm a")
            val time = sdfdate.format(netDate)
            val sdfdaate = SimpleDateFormat("MMM dd yyyy")
            val datefor = sdfdaate.format(netDate)
            val today = getcurrentdate()

            // A datevisibility of 0 hides the header; any other value shows it.
            if(itemAtPosition.datevisibility?.equals(0)!!){
                view.datelayout.visibility = View.GONE
            }
            else{
                view.datelayout.visibility = View.VISIBLE
                // Both strings use the same "MMM dd yyyy" pattern in the default locale and time
                // zone, so any message from the current calendar day shows "Today".
                if(datefor.equals(today))
                    view.tvtimestamp.text = "Today"
                else
                    view.tvtimestamp.text = time
            }

            val userId = App.preference?.profile?.userId
            // Each branch shows one layout and hides the other, so a recycled row never displays
            // both bubbles.
            if (itemAtPosition.sender_id?.equals(userId)!!) {
                view.senderlayout.visibility = View.VISIBLE
                view.receiverlayout.visibility = View.GONE
                view.tvsendermessage.text = itemAtPosition.message
                view.tvsendtime.text = timefor
                val receivedStatus = itemAtPosition.received_status
                ZenLog.i("receivedstatus","+${receivedStatus}")
                // Only an explicit true gives the double tick; false and null both fall back to
                // the single tick.
                if(receivedStatus == true)
                view.tvstatus.setBackgroundResource(R.drawable.ic_doubletick_icon)
                else
                view.tvstatus.setBackgroundResource(R.drawable.ic_tick_icon)
            } else {
                view.receiverlayout.visibility = View.VISIBLE
                view.senderlayout.visibility =View.GONE
                view.tvreceivermessage.text = itemAtPosition.message
                val receiverprofilepic = itemAtPosition.receiverprofilepic?:""
                view.tvreceivingtime.text = timefor
                view.receiverprofilepic.visibility = View.VISIBLE
                view.receiverfirstletter.visibility = View.GONE
                // A missing picture URL is passed on as an empty string rather than null.
                receiverprofilepic.let { displayImageFromUrl2(view.receiverprofilepic, receiverprofilepic) }
            }
        }
        /**
         * Builds today's date in the same pattern as the per-message date string, so the equality
         * check above can match.
         */
        private fun getcurrentdate(): String {
            val calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("MMM dd yyyy")
            return sdf.format(calendar.time)
        }
    }
}
