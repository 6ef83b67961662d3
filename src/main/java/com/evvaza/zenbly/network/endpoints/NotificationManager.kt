/*
 * Requests the notification list and, once a reply arrives and App.preference exists, writes the
 * reply's string form to the log under the tag "notificationdetails"; nothing is stored.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.utils.ZenLog

class NotificationManager(
    baseActivity: BaseActivity? = null,
    callBack: CallBack? = null
) : WebInterface(baseActivity, callBack) {

    fun showNotification() {
        APIClient.retrofit?.create(APIs.Notification::class.java)?.showNotification()
                ?.enqueue(ZenblyCallback { resp ->
                    resp?.let {
                        // The log line depends on preference being set, although the reply is
                        // never written to preferences.
                        if (App.preference != null) {
                            ZenLog.i("notificationdetails", resp.toString())
                        }
                    }
                })
    }
}
