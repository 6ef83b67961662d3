/*
 * Supplies a layout resource for each schedule calendar date and selection state, then binds that
 * date into a CalendarViewHolder1.
 */
package com.evvaza.zenbly.base

import com.evvaza.zenbly.adapters.ScheduleSinglerowCalendarAdapter
import java.util.Date

interface ScheduleCalendarViewManager{
    fun setCalendarViewResourceId(position: Int, date: Date, isSelected: Boolean): Int
    fun bindDataToCalendarView(holder: ScheduleSinglerowCalendarAdapter.CalendarViewHolder1, date: Date, position: Int, isSelected: Boolean)
}
