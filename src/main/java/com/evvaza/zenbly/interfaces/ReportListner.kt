/*
 * Single callback that hands the implementer a mutable string list, so the implementer may change
 * what it receives.
 */
package com.evvaza.zenbly.interfaces

interface ReportListner {
    fun onButtonsubmittedCallback(reportarray: MutableList<String>)
}
