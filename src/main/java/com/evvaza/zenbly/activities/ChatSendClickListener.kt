/*
 * Handles a send click by first updating the stored date stamp, then validating the typed text and
 * copying its values into the activity's presenter. Two models are built from the same values: the
 * ChatsModel is appended to the activity's list and shown in the RecyclerView, and the
 * ChatsfirestoreModel is written to the activity's Firestore collection. The date stamp in
 * App.preference is replaced even when the message is empty.
 */
package com.evvaza.zenbly.activities

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.models.user.ChatsModel
import com.evvaza.zenbly.models.user.ChatsfirestoreModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The click listener of [ChatActivity]'s send button: adds the typed message to the list and to Firestore.
 *
 * @property activity reference to the [ChatActivity] that registered the listener
 * @property db Firestore database reference (used to add chat documents)
 */
internal class ChatSendClickListener(
    val activity: ChatActivity,
    val db: FirebaseFirestore
) : View.OnClickListener {
    override fun onClick(v: View) {
        //region set timestamp
        val c = Calendar.getInstance()
        val mytime = c.timeInMillis

        val format = SimpleDateFormat("MMM dd yyyy")
        val differentDate: Int

        // Compares the previously stored stamp with the activity's currentdate before it is
        // overwritten below, so differentDate is 1 when they differ and 0 when they match.
        if (App.preference?.timestamp != activity.currentdate) {
            differentDate = 1
        } else {
            differentDate = 0
        }

        val date = Date()
        date.time = mytime
        // The pattern gives an abbreviated month, a two-digit day and a four-digit year, formatted
        // in the default locale.
        val dateNow = format.format(date)
        App.preference?.timestamp = dateNow
        //endregion

        val sendMsgEditText = activity.findViewById<View>(R.id.edmessage) as EditText

        //region send message validation
        activity.message_want_tosend = sendMsgEditText.text.toString().trim()
        // Because the text is trimmed, input of only spaces also counts as empty.
        if (activity.message_want_tosend.length == 0) {
            activity.showToast("Message can't be Empty!")
            return  // prevents sending empty message
        }
        //endregion

        val gymid = App.preference?.profile?.gymId
        val receiverId = activity.selected_userid
        val userId = App.preference?.profile?.userId

        // The presenter fields are set here so that Sendnotification further down can read them.
        activity.presenter?.gymid = App.preference?.profile?.gymId

        activity.presenter?.to = receiverId
        activity.presenter?.title = activity.loggedusername
        activity.presenter?.message = activity.message_want_tosend

        val isselfmessage = false
        val viewType = 0
        // If the profile or its gymId is null, gymid.toString() yields the string "null".
        val chats = ChatsModel(
            gymid.toString(),
            activity.message_want_tosend,
            isselfmessage,
            receiverId,
            userId,
            mytime,
            activity.loggeduser_profilepic,
            activity.selected_profilepic,
            activity.selected_username,
            activity.loggedusername,
            differentDate,
            viewType
        )

        // The message is added to the local list before the Firestore write, so it stays on screen
        // whatever the write's outcome.
        activity.chatlistlistarray.add(chats)

        val chatsfire = ChatsfirestoreModel(
            gymid.toString(), activity.message_want_tosend,
            isselfmessage,
            receiverId,
            userId,
            mytime,
            activity.loggedusername
        )

        activity.presenter?.Sendnotification()
        sendMsgEditText.text.clear()
        activity.chatlistAdapter.setArrayList(activity.chatlistlistarray)

        val rv = activity.findViewById<View>(R.id.chat_recyclerview) as RecyclerView?
        rv?.adapter = activity.chatlistAdapter
        activity.chatlistAdapter.notifyDataSetChanged()

        // The list has at least one entry at this point, so size - 1 is always a valid index.
        rv?.scrollToPosition(activity.chatlistlistarray.size - 1)

        //region send message to DB
        db.collection(activity.collection)
            .add(chatsfire)
            .addOnSuccessListener(ChatSendSuccessListener)
            .addOnFailureListener(ChatSendFailureListener(this))
        //endregion
    }
}
