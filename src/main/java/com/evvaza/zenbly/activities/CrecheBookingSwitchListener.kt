/*
 * Stores a switch's on/off state in App.preference.crechebooking as the text "isEnabled" or
 * "isDisabled"; nothing is written when App.preference is null.
 */
package com.evvaza.zenbly.activities

import android.widget.CompoundButton
import com.evvaza.zenbly.base.App

internal object CrecheBookingSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked){
            App.preference?.crechebooking="isEnabled"
        }else{
            App.preference?.crechebooking="isDisabled"
        }
    }
}
