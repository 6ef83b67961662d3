/*
 * Logs success once a received_status update completes; the result carries no data.
 */
package com.evvaza.zenbly.activities

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal object UpdateSuccessListener:OnSuccessListener<Void?>{
    override fun onSuccess(result: Void?) {
        Log.w("updation","success")
    }
    }
