/*
 * Stateless dialog button listener that cancels the logout confirmation.
 */
package com.evvaza.zenbly.activities

import android.content.DialogInterface

internal object LogoutCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
