/*
 * Shows one group's chat, with the group ID and name taken from the launching intent's extras. The
 * message list is loaded once, ordered by timestamp. Each row is flagged to show a date header
 * when its day differs from the previous row's, with the timestamp preference holding the last day
 * seen. A Firestore snapshot listener on the same group is handed to GroupChatMessagesListener and
 * removed in onDestroy. The send button goes to GroupChatSendClickListener; both classes get this
 * activity and the shared database instance.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.GroupchatAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.GroupChatsModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.ChatPresenter
import com.evvaza.zenbly.utils.getEnvironment
import com.evvaza.zenbly.utils.start
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class GroupChatActivity : BaseActivity(), ChatPresenter.ChatView {

    /**
     * Backing list handed to the adapter; fetchData clears and refills it.
     */
    var chatlistlistarray = arrayListOf<GroupChatsModel>()
    val chatlistAdapter = GroupchatAdapter()

    var presenter: ChatPresenter? = null
    var message_want_tosend: String = ""
    var currentdate: String = ""
    var countlistner: Int = 0
    var selected_userid: Int? = 0
    var loggedusername: String? = ""
    /**
     * Null when the intent has no extras; 0 when extras exist without the "groupID" key.
     */
    var groupId: Int? = null
    var groupName: String? = null
    /**
     * Collection name from the environment config; when it is null, neither the query nor the
     * listener is set up.
     */
    var collection: String? = null
    /**
     * Held so onDestroy can remove the snapshot listener.
     */
    var listener: ListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_chat)

        setupToolbar()
        displayBackNavigation()

        presenter = ChatPresenter(this)
        presenter?.attachView(this)

        collection = getEnvironment().groupchatcollection_name

        groupId = intent?.extras?.getInt("groupID")
        groupName = intent?.extras?.getString("groupName")
        loggedusername = App.preference?.profile?.userName ?: ""

        findViewById<TextView>(R.id.toolbar_title)?.text = groupName?.capitalize() ?: ""
        findViewById<TextView>(R.id.tv_groupmembers)?.setOnClickListener {
            val bundle = Bundle()
            groupId?.let { bundle.putInt("groupID", it) }
            bundle.putString("groupName", groupName)
            // Forwards the same keys this activity reads, so the members screen opens on the same
            // group.
            start(GroupchatMembersActivity::class.java, bundle)
        }

        findViewById<RecyclerView>(R.id.groupchat_recyclerview)?.layoutManager =
            LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)

        currentdate = getcurrentdate()

        val db = FirebaseFirestore.getInstance()
        // The one-off load starts before the listener is attached, and both run asynchronously.
        fetchData()
        collection?.let {
            // This listener query filters by group but does not order by timestamp the way
            // fetchData does.
            listener = db.collection(it)
                .whereEqualTo("group_id", groupId)
                .addSnapshotListener(GroupChatMessagesListener(this, db))
        }

        findViewById<ImageView>(R.id.sendbutton)?.setOnClickListener(GroupChatSendClickListener(this, db))
    }

    fun fetchData() {
        chatlistlistarray.clear()
        // Resetting the last day seen means the first message always gets a date header.
        App.preference?.timestamp = ""
        val db = FirebaseFirestore.getInstance()
        collection?.let {
            db.collection(it)
                .orderBy("timestamp", Query.Direction.ASCENDING)
                .whereEqualTo("group_id", groupId)
                .get()
                .addOnSuccessListener { documents ->
                    for (document in documents) {
                        // Each document is expected to hold these six fields with these types; the
                        // casts depend on it.
                        val senderid = document.data["sender_id"] as Long
                        val sendername = document.data["sender_name"] as String
                        val message = document.data["message"] as String
                        val status = document.data["received_status"] as Boolean
                        val timestamp = document.data["timestamp"] as Long
                        val profile_pic = document.data["profile_pic"] as String

                        val date_item = Date()
                        date_item.time = timestamp
                        val rowtime = SimpleDateFormat("MMM dd yyyy").format(date_item)
                        // 1 shows a date header and 0 hides it: messages on Mar 03 10:00, Mar 03
                        // 11:00 and Mar 04 get 1, 0 and 1.
                        val visibility_status = if (App.preference?.timestamp == rowtime) {
                            0
                        } else {
                            App.preference?.timestamp = rowtime
                            1
                        }

                        chatlistlistarray.add(GroupChatsModel(groupId, senderid, sendername, message, status, timestamp, visibility_status, profile_pic))
                    }
                    chatlistAdapter.setArrayList(chatlistlistarray)
                    // The adapter is attached here, after the first load, not in onCreate.
                    findViewById<RecyclerView>(R.id.groupchat_recyclerview).adapter = chatlistAdapter
                    chatlistAdapter.notifyDataSetChanged()
                    // Scrolls to the newest message, which is last in ascending order.
                    findViewById<RecyclerView>(R.id.groupchat_recyclerview).scrollToPosition(chatlistlistarray.size - 1)
                }
                .addOnFailureListener {
                    showToast("Unable to load messages")
                }
        }
    }

    private fun getcurrentdate(): String {
        // Uses the same pattern as the row dates, so the strings can be compared.
        val sdf = SimpleDateFormat("MMM dd yyyy")
        return sdf.format(Calendar.getInstance().time)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
        // Removing the registration stops snapshot callbacks after the activity is gone.
        listener?.remove()
    }

    override fun homedata(data: Member) {
    }

    override fun showupcomingsuggestion() {
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }
}
