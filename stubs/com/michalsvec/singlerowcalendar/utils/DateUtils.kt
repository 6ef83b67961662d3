// Stand-in for SingleRowCalendar's DateUtils (not served by the registry): date parts as text.
package com.michalsvec.singlerowcalendar.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    fun getDayNumber(date: Date): String = format("dd", date)

    // first letter of the short day name ("EEEEE" is not narrow on every JVM)
    fun getDay1LetterName(date: Date): String = format("EEE", date).take(1)

    fun getMonthName(date: Date): String = format("MMMM", date)

    fun getYear(date: Date): String = format("yyyy", date)

    private fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
