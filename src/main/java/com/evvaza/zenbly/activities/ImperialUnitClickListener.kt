/*
 * On any click, marks radiobutton2 checked and radiobutton1 unchecked, then saves radiobutton2's
 * label text in the AtomicReference passed in as the chosen unit.
 */
package com.evvaza.zenbly.activities

import android.view.View
import android.widget.RadioButton

import java.util.concurrent.atomic.AtomicReference

internal class ImperialUnitClickListener(private val radiobutton2: RadioButton,private val radiobutton1: RadioButton,private val unit: AtomicReference<String?>): View.OnClickListener {
    override fun onClick(view: View?) {
        radiobutton2.isChecked = true
        radiobutton1.isChecked = false
        unit.set(radiobutton2.text.toString())

    }
}
