/*
 * Date and string helpers that format dates, turn 24-hour times and UTC timestamps into local
 * text, and parse numbers with empty strings mapped to zero.
 */
package com.evvaza.zenbly.utils

import com.evvaza.zenbly.base.App

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Read once, when this file's properties are initialized; null if App.preference is null at that
 * moment.
 */
val profile = App.preference?.profile
val events = App.preference?.events


fun Date.toAmericanDate(): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(this)
}

fun Date.tostandardDate(): String {
    return SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(this)
}

@JvmName("tostandardDateOf")
fun tostandardDate(date: Date) = date.tostandardDate()
/**
 * Parses a time such as 18:30:00 and formats it as 06:30 PM; the marker follows the default
 * locale, and unparseable input throws.
 */
fun String.toAmPm(): String {
    val _24HourSDF: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    val _12HourSDF: SimpleDateFormat = SimpleDateFormat("hh:mm a")
    val _24HourDt = _24HourSDF.parse(this)
    return _12HourSDF.format(_24HourDt)
}

/**
 * Expects milliseconds and a literal Z, read as UTC; any failure returns a single space instead of
 * throwing.
 */
fun  fromUtctolocal(sessionEndTimeUtc:String,format:String):String{
    return try {
        val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

        input.timeZone = TimeZone.getTimeZone("UTC")
        val date = input.parse(sessionEndTimeUtc)
        val output = SimpleDateFormat(format)
        output.timeZone= TimeZone.getDefault()
       output.format(date)

    } catch (e: Exception) {
        " "
    }

}

@JvmName("fromUtctolocalOf")
fun String.fromUtctolocal(format: String) = fromUtctolocal(this, format)
fun  getTodaysdate(format:String): String {
    val calendar = Calendar.getInstance()
    val dateFormat = SimpleDateFormat(format)
    return dateFormat.format(calendar.time)
}
/**
 * Only an empty string becomes zero; blank or non-numeric text throws NumberFormatException.
 */
fun String.toFloatOrZero():Float = if( isEmpty() ) 0f else this.toFloat()


fun String.toIntOrZero():Int = if( isEmpty() ) 0 else this.toInt()

fun String.toDoubleOrZero():Double = if( isEmpty() ) 0.0 else this.toDouble()
