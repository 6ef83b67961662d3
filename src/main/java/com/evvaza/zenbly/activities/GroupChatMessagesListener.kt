/*
 * Listens to a Firestore query of group chat messages and copies new messages from other users
 * into the activity's list and RecyclerView. Each snapshot increments a counter on the activity,
 * and added or modified changes are only handled once that counter is above 1. For each added
 * message it builds a GroupChatsModel whose day-separator type is tracked through
 * App.preference.timestamp. It then marks the document as received on the server and refreshes the
 * adapter. A modified message makes the activity fetch its data again.
 */
package com.evvaza.zenbly.activities

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.models.user.GroupChatsModel
import com.evvaza.zenbly.utils.ZenLog
import java.text.SimpleDateFormat
import java.util.Date

internal class GroupChatMessagesListener(private val activity: GroupChatActivity, private val db:FirebaseFirestore) : EventListener<QuerySnapshot> {

    override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        var modeldata: GroupChatsModel
        // The counter goes up before the error check, so error events also advance it.
        activity.countlistner = activity.countlistner + 1

        if (e != null) {
            Log.w("newedata", "listen:error", e)
            return
        }

        for (dc in snapshot!!.documentChanges) {
            when (dc.type) {
                // If the counter starts at 0, the first snapshot is skipped, and that snapshot
                // lists the existing documents as ADDED.
                DocumentChange.Type.ADDED -> if (activity.countlistner > 1) {
                    Log.d("newedata", "New city: " + dc.document.data)

                    // Each document must hold these fields with exactly these types, or the casts
                    // throw.
                    val senderId = dc.document.data["sender_id"] as Long
                    val sendername = dc.document.data["sender_name"] as String
                    val userId = App.preference?.profile?.userId
                    // Messages sent by the logged-in user are already in the list
                    if (userId == null || senderId.toInt() != userId) {
                        val receivedmsg = dc.document.data["message"] as String
                        val profile_pic = dc.document.data["profile_pic"] as String
                        val timestamp = dc.document.data["timestamp"] as Long
                        val status = dc.document.data["received_status"] as Boolean
                        val date = Date()
                        date.time = timestamp
                        val simpleDateFormat = SimpleDateFormat("MMM dd yyyy")
                        val messageDate = simpleDateFormat.format(date)

                        // 1 when the message's day differs from the last stored day
                        val firstTIme = 1
                        val AfterTime = 0
                        // For two messages from the same day in a row, the first gets 1 and stores
                        // its day; the second matches that day and gets 0.
                        val type:Int=
                            if(App.preference?.timestamp == messageDate){
                                AfterTime
                            }else{
                                App.preference?.timestamp = messageDate
                                firstTIme
                            }

                        modeldata = GroupChatsModel(

                            activity.groupId,
                            senderId,
                            sendername,
                            receivedmsg,
                            status,
                            timestamp,
                            type,
                            profile_pic

                        )

                        ZenLog.i("documentidddd", "+" + dc.document.id)
                        // Only the server copy is set to received; the local model keeps the
                        // status read from the document.
                        activity.collection?.let {
                            db.collection(it)
                                .document(dc.document.id).update(
                                    "received_status", true)
                                .addOnSuccessListener(UpdateSuccessListener).addOnFailureListener(ReceivedStatusUpdateFailureListener(this,dc))
                        }
                        activity.chatlistlistarray.add(modeldata)

                        // The whole list is handed over again and the adapter is reattached and
                        // fully redrawn, then the view scrolls to the last index.
                        activity.chatlistAdapter.setArrayList(activity.chatlistlistarray)
                        activity.findViewById<RecyclerView>(R.id.groupchat_recyclerview).adapter = activity.chatlistAdapter
                        activity.chatlistAdapter.notifyDataSetChanged()
                        activity.findViewById<RecyclerView>(R.id.groupchat_recyclerview).scrollToPosition(activity.chatlistlistarray.size - 1)
                    }
                }
                DocumentChange.Type.MODIFIED -> {
                    if (activity.countlistner > 1) {
                        Log.d("modifieddddddata", "New city: " + dc.document.data)
                        // Modifications are not patched in place; the activity reloads instead.
                        activity.fetchData()
                    }
                }
            }
        }
    }

}
