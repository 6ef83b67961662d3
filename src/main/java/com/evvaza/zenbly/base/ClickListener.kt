/*
 * Listener for taps and long presses on a view at a given list position.
 */
package com.evvaza.zenbly.base

import android.view.View

interface ClickListener {
    fun onClick(view: View, position: Int)
    fun onLongClick(view: View?, position: Int)

}
