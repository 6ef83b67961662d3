/*
 * Stateless dialog button listener that cancels the gallery photo prompt.
 */
package com.evvaza.zenbly.activities

import android.content.DialogInterface

internal object PhotoUploadCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
