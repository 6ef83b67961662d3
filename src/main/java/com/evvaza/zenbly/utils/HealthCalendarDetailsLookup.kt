/*
 * Maps a touch to the selection details of the health calendar row under it, for the RecyclerView
 * selection library.
 */
package com.evvaza.zenbly.utils

import android.view.MotionEvent

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.adapters.HealthSinglerowCalendarAdapter

class HealthCalendarDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {
    override fun getItemDetails(event: MotionEvent): ItemDetails<Long>? {
        val view = recyclerView.findChildViewUnder(event.x, event.y)
        // A touch over empty space returns null, meaning no item; a view holder of any other type
        // makes the cast throw.
        if (view != null) {
            return (recyclerView.getChildViewHolder(view) as HealthSinglerowCalendarAdapter.CalendarViewHolder2).itemDetails
        }
        return null
    }
}
