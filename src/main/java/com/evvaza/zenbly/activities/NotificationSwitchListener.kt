/*
 * Copies a switch's checked state into App.preference.notification_status as a Boolean; if
 * App.preference is null the change is silently dropped.
 */
package com.evvaza.zenbly.activities

import android.widget.CompoundButton
import com.evvaza.zenbly.base.App

internal object NotificationSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked){
            App.preference?.notification_status=true
        }else{
            App.preference?.notification_status=false
        }
    }
}
