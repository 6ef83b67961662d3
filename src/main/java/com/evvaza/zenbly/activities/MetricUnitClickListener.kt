/*
 * Mirror of ImperialUnitClickListener with the roles swapped: checks radiobutton1, unchecks
 * radiobutton2 and saves radiobutton1's label text in the shared AtomicReference.
 */
package com.evvaza.zenbly.activities

import android.view.View
import android.widget.RadioButton

import java.util.concurrent.atomic.AtomicReference

internal class MetricUnitClickListener(private val radiobutton1: RadioButton, private val radiobutton2: RadioButton, private val unit: AtomicReference<String?>) : View.OnClickListener {
    override fun onClick(view: View?) {
        radiobutton1.isChecked = true
        radiobutton2.isChecked = false
        unit.set(radiobutton1.text.toString())
    }
}
