// Stand-in for SingleRowCalendar's CalendarChangesObserver (not served by the registry): callbacks with empty defaults.
package com.michalsvec.singlerowcalendar.calendar

import java.util.Date

interface CalendarChangesObserver {
    fun whenWeekMonthYearChanged(weekNumber: String, monthNumber: String, monthName: String, year: String, date: Date) {}

    fun whenSelectionChanged(isSelected: Boolean, position: Int, date: Date) {}
}
