/*
 * Binds group-class session slots to list rows that show the local date and time, and styles each
 * row by its booking status. The row whose position matches the one saved in App.preference is
 * drawn as selected. The adapter passes each item, the shared presenter and the row position to
 * the view holder. bindData formats the UTC start time, picks a background and text colour, works
 * out whether the slot is full and installs a click listener. A click saves the row position in
 * App.preference before calling presenter.slotsSelected, so later binds compare against that
 * stored value.
 */
package com.evvaza.zenbly.adapters

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.user.GroupclassSlots
import com.evvaza.zenbly.presenters.GroupsessionPresenter
import com.evvaza.zenbly.utils.fromUtctolocal

class GroupclassSlotsAdapter : BaseRecyclerAdapter<GroupclassSlots, GroupclassSlotsAdapter.AdapterViewHolder>() {

    /**
     * Set from outside. While it is null, rows still render, but a click only updates the stored
     * position.
     */
    var presenter: GroupsessionPresenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.single_row_groupclassslots, parent, false)
        return AdapterViewHolder(v)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // A null item skips binding, so the recycled row keeps whatever it showed before.
        val item = super.getItemAtPosition(position)
        item?.let { holder.bindData(it, presenter,position)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(item: GroupclassSlots, presenter: GroupsessionPresenter?, position: Int?) {

            val date = view.findViewById<TextView>(R.id.tv_date)
           // A missing start time shows "N/A" for the date and "~" for the time. The formatting is
           // done by fromUtctolocal with the given pattern.
           date.text=item.session_start_time_utc?.fromUtctolocal("dd/MM/yy") ?: "N/A"

            val time = view.findViewById<TextView>(R.id.tv_time)
            time.text=item.session_start_time_utc?.fromUtctolocal("hh:mm a") ?: "~"

            // A null status becomes empty and falls to the else branch. Every branch sets both the
            // background and the text colours, so a recycled row never keeps the styling of the
            // slot it showed before.
            val status: String = item.booking_status ?: ""
            when (status) {
                "confirmed" -> {
                    val rl_slot=view.findViewById<LinearLayout>(R.id.cd_sessionslot )
                    rl_slot.background = ContextCompat.getDrawable(view.context, R.drawable.slotbackground)
                    // Both paths apply the same colour; Resources.getColor is used only below API
                    // 23.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.findViewById<TextView>(R.id.tv_date).setTextColor(ContextCompat.getColor(view.context, R.color.white))
                        view.findViewById<TextView>(R.id.tv_time).setTextColor(ContextCompat.getColor(view.context, R.color.white))
                    } else {
                        view.findViewById<TextView>(R.id.tv_date).setTextColor(view.context.resources.getColor(R.color.white))
                        view.findViewById<TextView>(R.id.tv_time).setTextColor(view.context.resources.getColor(R.color.white))
                    }
                }
                "waiting_list" -> {
                    val rl_slot=view.findViewById<LinearLayout>(R.id.cd_sessionslot )
                    rl_slot.background = ContextCompat.getDrawable(view.context, R.drawable.waitlisted_slotbackground)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.findViewById<TextView>(R.id.tv_date).setTextColor(ContextCompat.getColor(view.context, R.color.white))
                        view.findViewById<TextView>(R.id.tv_time).setTextColor(ContextCompat.getColor(view.context, R.color.white))
                    } else {
                        view.findViewById<TextView>(R.id.tv_date).setTextColor(view.context.resources.getColor(R.color.white))
                        view.findViewById<TextView>(R.id.tv_time).setTextColor(view.context.resources.getColor(R.color.white))
                    }
                }
                else -> {
                    val rl_slot=view.findViewById<LinearLayout>(R.id.cd_sessionslot )
                    rl_slot.background = ContextCompat.getDrawable(view.context, R.drawable.whitebackground)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.findViewById<TextView>(R.id.tv_date).setTextColor(ContextCompat.getColor(view.context, R.color.greycolor))
                        view.findViewById<TextView>(R.id.tv_time).setTextColor(ContextCompat.getColor(view.context, R.color.greycolor))
                    } else {
                        view.findViewById<TextView>(R.id.tv_date).setTextColor(view.context.resources.getColor(R.color.greycolor))
                        view.findViewById<TextView>(R.id.tv_time).setTextColor(view.context.resources.getColor(R.color.greycolor))
                    }
                }
            }

            // This runs after the status styling so the selected look overrides it. When
            // App.preference is null the comparison uses 0, so the first row shows as selected.
            if(position == (App.preference?.position ?: 0)){
                val rl_slot=view.findViewById<LinearLayout>(R.id.cd_sessionslot )
                rl_slot.background = ContextCompat.getDrawable(view.context, R.drawable.slotselectedbackground)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    view.findViewById<TextView>(R.id.tv_date).setTextColor(ContextCompat.getColor(view.context, R.color.white))
                    view.findViewById<TextView>(R.id.tv_time).setTextColor(ContextCompat.getColor(view.context, R.color.white))
                } else {
                    view.findViewById<TextView>(R.id.tv_date).setTextColor(view.context.resources.getColor(R.color.white))
                    view.findViewById<TextView>(R.id.tv_time).setTextColor(view.context.resources.getColor(R.color.white))
                }
            }

            // This ends true only when open_to_bookings is exactly false. A null flag or an open
            // slot leaves it false whatever to_waiting_list holds.
            var slotfilled = false
            if (item.open_to_bookings != null) {
                if (item.open_to_bookings!!) {
                    if (item.to_waiting_list != null) {
                        if (item.to_waiting_list!!) {
                            slotfilled = false
                        }
                    }
                } else {
                    slotfilled = true
                }
            }

            view.setOnClickListener {
                // The position is saved before the presenter call, so any rebind triggered by that
                // call sees this row as selected.
                App.preference?.position=position
                presenter?.slotsSelected(item,slotfilled,position!!)
            }
        }
    }
}
