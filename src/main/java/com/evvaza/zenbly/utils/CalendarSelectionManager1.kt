package com.evvaza.zenbly.utils

import java.util.Date

interface CalendarSelectionManager1 {
    fun canBeItemSelected(position: Int, date: Date):Boolean
}
