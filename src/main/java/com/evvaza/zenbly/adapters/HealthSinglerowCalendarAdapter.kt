/*
 * Adapts a fixed list of dates to a one-row calendar, with HealthCalendarViewManager choosing each
 * day's layout and binding its data. Selection and clicks are delegated to the lambdas passed in,
 * so the adapter keeps no selection state of its own.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.base.HealthCalendarViewManager
import java.util.Date

class HealthSinglerowCalendarAdapter(
    private val dates: List<Date>,
    private val calendarViewManager: HealthCalendarViewManager,
    private val isSelected: (Int) -> Boolean,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<HealthSinglerowCalendarAdapter.CalendarViewHolder2>() {

    // one view type per position, so each day gets the layout its manager chooses for it
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder2 {
        // viewType equals the position, so it indexes dates directly. The selected flag here only
        // picks the layout when the holder is first created.
        val layout = calendarViewManager.setCalendarViewResourceId(viewType, dates[viewType], isSelected(viewType))
        return CalendarViewHolder2(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: CalendarViewHolder2, position: Int) {
        // Reads the position at click time; it is -1 when the item is no longer in the adapter.
        holder.itemView.setOnClickListener { onItemClick(holder.adapterPosition) }
        calendarViewManager.bindDataToCalendarView(holder, dates[position], position, isSelected(position))
    }

    override fun getItemCount(): Int = dates.size

    class CalendarViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Uses the adapter position as both position and selection key, for the RecyclerView
         * selection library.
         */
        val itemDetails: ItemDetailsLookup.ItemDetails<Long>
            get() = object : ItemDetailsLookup.ItemDetails<Long>() {
                override fun getPosition(): Int = adapterPosition
                override fun getSelectionKey(): Long? = adapterPosition.toLong()
            }
    }
}
