/*
 * Declares one check: may the calendar item at this position and date be selected.
 */
package com.evvaza.zenbly.utils

import java.util.Date

interface ScheduleCalendarSelectionManager {
    fun canBeItemSelected(position: Int, date: Date):Boolean
}
