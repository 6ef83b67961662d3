package com.evvaza.zenbly.activities

import android.content.DialogInterface

internal object SettingsActivityShowLogoutPopupClosure2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, p1: Int) {
        dialog.cancel()
    }
}
