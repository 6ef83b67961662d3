/*
 * Shows group class session slots as rows with their local date and time, styles each row by its
 * booking status, and tracks a single selected row. onBindViewHolder first applies the status
 * styling, then overrides it with the selected look when the row's position equals
 * checkedposition, which starts at 0, so the first row looks selected before any tap. A tap styles
 * the tapped row directly, asks for the previously selected row to be rebound so it loses the
 * selected look, and records the new position. It then reports the slot, whether it is filled, and
 * its position to the presenter. addData appends to the shared list and redraws every row.
 */
package com.evvaza.zenbly.adapters

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.models.user.GroupclassSlots
import com.evvaza.zenbly.presenters.GroupsessionPresenter
import com.evvaza.zenbly.utils.fromUtctolocal

class GroupclassCustomSlotsAdapter (private val arrayList: ArrayList<GroupclassSlots>, private val context: Context, var presenter: GroupsessionPresenter?) : RecyclerView.Adapter<GroupclassCustomSlotsAdapter.ViewHolder>() {

    var list: ArrayList<GroupclassSlots> = arrayList
    /**
     * Position of the selected row, or null for none; it is compared against the bound position on
     * every bind.
     */
    var checkedposition : Int ?= 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.single_row_groupclassslots, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val slot      = list[position]

        var slotfilled = false

        // Both fields are formatted from the same UTC start time, and a missing time shows "N/A"
        // for the date and "~" for the time.
        holder.tv_date?.text = slot.session_start_time_utc?.let { fromUtctolocal(it, "dd/MM/yy") } ?: "N/A"
        holder.tv_time?.text = slot.session_start_time_utc?.let { fromUtctolocal(it, "hh:mm a") } ?: "~"

        // A null status becomes an empty string, so it takes the else branch: white background,
        // grey text and no status label.
        val booking_status = slot.booking_status ?: ""

        if(booking_status == "confirmed" ){
            holder.tv_waitingstatus?.visibility = View.GONE
            holder.cd_sessionslot?.setBackground(ContextCompat.getDrawable(context, R.drawable.slotbackground))

            // Text colours are changed only on API 23 and above, so older devices keep the colours
            // set in the layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tv_date?.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.tv_time?.setTextColor(ContextCompat.getColor(context, R.color.white))
            }

        }
        else {
            // The label is hidden first because a recycled row may still show one from an earlier
            // slot; only the two branches below show it again, so an unbooked slot with a null
            // to_waiting_list stays unlabelled.
            holder.tv_waitingstatus?.visibility = View.GONE
            if (booking_status == "waiting_list" ){

                holder.tv_waitingstatus?.visibility = View.VISIBLE
                holder.tv_waitingstatus?.text       = "Waitlisted"

            }
            else if (booking_status == "unbooked" ){

                if(slot.to_waiting_list != null){
                    if(slot.to_waiting_list == true){

                        holder.tv_waitingstatus?.visibility = View.VISIBLE
                        holder.tv_waitingstatus?.text       = "Waiting list"

                    }else{
                        holder.tv_waitingstatus?.visibility = View.GONE
                    }
                }

            }

            holder.cd_sessionslot?.setBackground(ContextCompat.getDrawable(context, R.drawable.whitebackground))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tv_date?.setTextColor(ContextCompat.getColor(context, R.color.greycolor))
                holder.tv_time?.setTextColor(ContextCompat.getColor(context, R.color.greycolor))
                holder.tv_waitingstatus?.setTextColor(ContextCompat.getColor(context, R.color.black))
            }

        }

        // This runs after the status styling so that the selected background and white text
        // replace it.
        if(checkedposition != null){
            if(checkedposition == position){

                holder.cd_sessionslot?.setBackground(ContextCompat.getDrawable(context, R.drawable.slotselectedbackground))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tv_date?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    holder.tv_time?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    holder.tv_waitingstatus?.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
            }

        }

        // An unbooked slot counts as filled when it is closed to bookings
        if (booking_status == "unbooked") {
            if(slot.open_to_bookings != null){
                // A slot is filled only when it is unbooked and open_to_bookings is false;
                // confirmed, waitlisted and null-flag slots stay false.
                slotfilled = !slot.open_to_bookings!!
            }
        }


        // The listener keeps the slot, slotfilled and position from this bind.
        holder.itemView.setOnClickListener {

            holder.cd_sessionslot?.setBackground(ContextCompat.getDrawable(context, R.drawable.slotselectedbackground))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tv_date?.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.tv_time?.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.tv_waitingstatus?.setTextColor(ContextCompat.getColor(context, R.color.white))
            }



            // Tapping the row that is already selected changes no selection state, but the
            // presenter is still called below.
            if(checkedposition!=null && checkedposition == position){

                // Date & time has selected same here no issue
            }else{

                if(checkedposition != null){
                    // The rebind runs in a later layout pass, after checkedposition has been
                    // updated. For example, with row 0 selected and row 3 tapped, row 0 is redrawn
                    // with 0 != 3 and gets its status styling back.
                    notifyItemChanged(checkedposition as Int)
                }

                checkedposition = position

            }

            presenter?.slotsSelected(slot,slotfilled,position)
        }


    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Views are looked up once per holder and are nullable, so a layout that lacks one of these
     * ids only skips that view's updates.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_date     : TextView?     = itemView.findViewById(R.id.tv_date)
        var tv_time    : TextView?  	= itemView.findViewById(R.id.tv_time)
        var tv_waitingstatus	: TextView?  	= itemView.findViewById(R.id.tv_waitingstatus)
        var cd_sessionslot : LinearLayout?   = itemView.findViewById(R.id.cd_sessionslot)

    }

    /**
     * A null argument is ignored; items are appended, never replaced, and checkedposition is left
     * as it is.
     */
    fun addData(arrayList: ArrayList<GroupclassSlots>?) {
        if (arrayList == null) return
        if (list == null) {
            list = ArrayList()
        }
        list.addAll(arrayList)
        notifyDataSetChanged()
    }
}
