/*
 * Copies a switch's checked state into App.preference.googlefithealth_status as a Boolean; as a
 * single shared object it keeps no state of its own.
 */
package com.evvaza.zenbly.activities

import android.widget.CompoundButton
import com.evvaza.zenbly.base.App

internal object GoogleFitSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked){
            App.preference?.googlefithealth_status=true
        }else{
            App.preference?.googlefithealth_status=false
        }
    }
}
