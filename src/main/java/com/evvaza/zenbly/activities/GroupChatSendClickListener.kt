/*
 * Sends a group chat message when the send view is clicked. It reads the trimmed text, shows it at
 * once in the activity's list and RecyclerView, asks the presenter to send a notification, and
 * adds a matching document to the activity's Firestore collection. The day-separator type compares
 * App.preference.timestamp with activity.currentdate. That comparison happens before the stored
 * day is replaced by today's.
 */
package com.evvaza.zenbly.activities

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.models.user.GroupChatFirestoreModel
import com.evvaza.zenbly.models.user.GroupChatsModel
import com.evvaza.zenbly.utils.ZenLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

internal class GroupChatSendClickListener(val activity: GroupChatActivity, private val db:FirebaseFirestore) :
    View.OnClickListener {

    override fun onClick(view: View?) {

        // One clock reading serves as the message timestamp in both models and as the source of
        // the stored day.
        val timeInMillis = Calendar.getInstance().timeInMillis

        // 1 when today differs from the last stored day
        val firstTIme = 1
        val AfterTime = 0

        val type:Int=if(App.preference?.timestamp == activity.currentdate){
            AfterTime
        }else{
            firstTIme
        }


        val date = Date()
        date.time = timeInMillis
        val simpleDateFormat = SimpleDateFormat("MMM dd yyyy")
        val currenttime = simpleDateFormat.format(date)
        // This is stored before the empty check, so an empty click still updates it.
        App.preference?.timestamp = currenttime
        val ed_message = activity.findViewById<EditText>(R.id.ed_message)
        // Trimming makes input that is only whitespace count as empty.
        activity.message_want_tosend = ed_message.text.toString().trim()

        if (activity.message_want_tosend.isNotEmpty()) {
             val modeldata: GroupChatsModel
             var Firebasemodeldata: GroupChatFirestoreModel
            val userId = App.preference?.profile?.userId
            // This is null when no profile is loaded.
            val sender_id: Long? = userId?.toLong()
            val sender_name = App.preference?.profile?.userName?:""
            val profile_pic = App.preference?.profile?.user?.profilePicture?:""

            // These presenter fields must be set before Sendnotification runs below; to is
            // cleared.
            activity.presenter?.gymid = App.preference?.profile?.gymId
            activity.presenter?.to = null
            activity.presenter?.title = activity.loggedusername
            activity.presenter?.message = activity.message_want_tosend
            activity.presenter?.group_id = activity.groupId

            // Only the local model carries the separator type; the Firestore model has the same
            // fields without it.
            modeldata = GroupChatsModel(
                activity.groupId,
                sender_id,
                sender_name,
                activity.message_want_tosend,
                false,
                timeInMillis,
                type,
                profile_pic

            )

            Firebasemodeldata = GroupChatFirestoreModel(
                activity.groupId,
                sender_id,
                sender_name,
                activity.message_want_tosend,
                false,
                timeInMillis,
                profile_pic

            )

            // The message is added before the write, so it shows even if the write fails. The
            // snapshot listener skips the user's own messages, which keeps it from appearing
            // twice.
            activity.chatlistlistarray.add(modeldata)
            ZenLog.i("array","+"+ activity.chatlistlistarray.toString())
            activity.presenter?.Sendnotification()
            ed_message.text.clear()

            activity.chatlistAdapter.setArrayList(activity.chatlistlistarray)
            activity.findViewById<RecyclerView>(R.id.groupchat_recyclerview).adapter = activity.chatlistAdapter
            activity.chatlistAdapter.notifyDataSetChanged()
            activity.findViewById<RecyclerView>(R.id.groupchat_recyclerview).scrollToPosition(activity.chatlistlistarray.size - 1)
             // Nothing is written when the activity has no collection name.
             activity.collection?.let {
            db.collection(it)
                .add(Firebasemodeldata).addOnSuccessListener(SendSuccessListener).addOnFailureListener(SendFailureListener(this,Firebasemodeldata))
                  }

        }else{
            activity.showToast("Message can't be Empty!")
        }
    }

}
