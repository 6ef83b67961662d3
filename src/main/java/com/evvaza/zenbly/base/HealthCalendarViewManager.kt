/*
 * Supplies a layout resource for each health calendar date and selection state, then binds that
 * date into its holder.
 */
package com.evvaza.zenbly.base

import com.evvaza.zenbly.adapters.HealthSinglerowCalendarAdapter
import java.util.Date

interface HealthCalendarViewManager {
    fun setCalendarViewResourceId(position: Int, date: Date, isSelected: Boolean): Int
    fun bindDataToCalendarView(holder: HealthSinglerowCalendarAdapter.CalendarViewHolder2, date: Date, position: Int, isSelected: Boolean)
}
