/*
 * Callback contract of three no-argument hooks, one for each numbered step.
 */
package com.evvaza.zenbly.interfaces

interface SignupListner {

    fun onStep1nextCallback()
    fun onStep2nextCallback()
    fun onStep3nextCallback()

}
