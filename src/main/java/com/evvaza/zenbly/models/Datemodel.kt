/*
 * Date holder where day is a plain constructor parameter copied into a property and the other
 * values are direct properties.
 */
package com.evvaza.zenbly.models

class Datemodel (day:Int?,val monthyear:String?,val year:String?,val month:String?,val weekname:String?,val newdate:String?) {
    val day: Int? = day
}
