/*
 * Callback contract whose implementers supply two hooks that take no arguments and return nothing.
 */
package com.evvaza.zenbly.interfaces

interface DashboardListner  {
    fun onAddgraphCallback()

    fun showExpirypopup()
}
