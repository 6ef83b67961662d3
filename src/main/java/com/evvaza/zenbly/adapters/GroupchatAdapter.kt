/*
 * Draws group chat messages as outgoing or incoming bubbles. Each row turns the millisecond
 * timestamp into a time and a date string. A date header appears only when datevisibility is
 * nonzero, and it reads "Today" when the message's short date equals today's. A message from the
 * logged-in user uses the sender layout with a single or double tick taken from received_status;
 * any other message uses the receiver layout with the sender's profile picture.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.user.GroupChatsModel
import com.evvaza.zenbly.presenters.MessagelistFragmentPresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.displayImageFromUrl2
import kotlinx.android.synthetic.main.group_chat_singlerow.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class GroupchatAdapter : BaseRecyclerAdapter<GroupChatsModel, GroupchatAdapter.AdapterViewHolder>() {
    var presenter: MessagelistFragmentPresenter? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        return AdapterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.group_chat_singlerow,
                        parent,
                        false
                )
        )
    }

    /**
     * The count comes straight from the backing items list.
     */
    override fun getItemCount() = items.size


    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        getItemAtPosition(position)?.let { holder.bindData(it) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(itemAtPosition: GroupChatsModel) {

            val datetime = itemAtPosition.timestamp
            val dates = Date()
            dates.time = datetime
            val times = SimpleDateFormat("hh:mm a").format(dates)
            val dated = SimpleDateFormat("MMM dd yyyy hh:mm a").format(dates)
            val shortdated = SimpleDateFormat("MMM dd yyyy").format(dates)
            val currentdate = getcurrentdate()


            // datevisibility must be non-null here, because !! throws during binding otherwise.
            if (itemAtPosition.datevisibility!! == 0) {
                view.datelayout.visibility = View.GONE
            } else {
                view.datelayout.visibility = View.VISIBLE

                // Both sides use the "MMM dd yyyy" pattern, so equal strings mean the same
                // calendar day in the device's default zone and locale; otherwise the full date
                // and time is shown.
                if(shortdated.equals(currentdate))
                {
                    view.tvtimestamp.text = "Today"
                }
                else{
                    view.tvtimestamp.text = dated
                }

            }


            val userId = App.preference?.profile?.userId
            // sender_id must be non-null for toInt() and !!. If the logged-in userId is null, the
            // comparison is false and the message is drawn as incoming.
            if (itemAtPosition.sender_id?.toInt()!! == userId) {
                view.senderlayout.visibility = View.VISIBLE
                view.receiverlayout.visibility = View.GONE
                view.tvsendermessage.text = itemAtPosition.message
                view.tvsendtime.text = times

                val receivedStatus = itemAtPosition.received_status
                ZenLog.i("receivedstatus","+"+receivedStatus)
                // received_status must be non-null: true shows the double tick and false the
                // single tick.
                if (receivedStatus!!) {
                    view.tvstatus.setBackgroundResource(R.drawable.ic_doubletick_icon)
                } else {
                    view.tvstatus.setBackgroundResource(R.drawable.ic_tick_icon)
                }


            } else {
                view.receiverlayout.visibility = View.VISIBLE
                view.senderlayout.visibility = View.GONE
                view.tvreceivermessage.text = itemAtPosition.message
                val profilepic = itemAtPosition.profilepic ?: ""
                view.tvreceivingtime.text = times

                // Incoming rows always show the picture view and hide the first-letter view; a
                // null picture is passed as an empty string.
                view.receiverprofilepic.visibility = View.VISIBLE
                view.receiverfirstletter.visibility = View.GONE
                view.receiverprofilepic.displayImageFromUrl2(
                        profilepic)

            }

        }

        /**
         * Uses the same pattern as shortdated so that string equality in bindData is a same-day
         * check.
         */
        private fun getcurrentdate(): String {
            val c = Calendar.getInstance()
            val df = SimpleDateFormat("MMM dd yyyy")
            return df.format(c.time)
        }


    }



}
