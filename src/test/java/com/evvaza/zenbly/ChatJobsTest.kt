package com.evvaza.zenbly

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.int
import backend.str
import com.evvaza.zenbly.Social.rows
import com.evvaza.zenbly.Social.tap
import com.evvaza.zenbly.Social.text
import com.evvaza.zenbly.Social.texts
import com.evvaza.zenbly.activities.ChatActivity
import com.evvaza.zenbly.activities.GroupChatActivity
import com.evvaza.zenbly.activities.GroupchatMembersActivity
import com.evvaza.zenbly.activities.Home1Activity
import com.evvaza.zenbly.activities.MessagesActivity
import com.evvaza.zenbly.models.user.ChatsfirestoreModel
import com.evvaza.zenbly.models.user.GroupChatFirestoreModel
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** Issue 7: messages, one-to-one chat and group chat between Ava (101), Ben (102) and Cleo (103). */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    /**
     * The app's in-memory Firestore, read directly to check what the app stored.
     */
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * The Firestore collections the app writes one-to-one and group messages to.
     */
    private val personal = "production_userMessages"
    private val groups = "production_groupMessages"

    @Before
    fun setUp() {
        AppHost.startServer()
        // the in-memory Firestore lives as long as the test JVM: each test starts with none of the others' messages
        for (field in listOf("collections", "watches")) {
            // Whichever collection type each private field holds, it is emptied in place.
            when (val kept = FirebaseFirestore::class.java.getDeclaredField(field).apply { isAccessible = true }.get(firestore)) {
                is MutableMap<*, *> -> kept.clear()
                is MutableCollection<*> -> kept.clear()
            }
        }
    }

    /**
     * Ordered by timestamp so list order matches sending order.
     */
    private fun docs(collection: String) = firestore.collection(collection).orderBy("timestamp").get().result.map { it.data }

    /** [email]'s app opens the chat with [name] from the messages hub's contacts. */
    private fun chat(email: String, name: String): ChatActivity {
        val hub = hub(email)
        tap(hub.findViewById(R.id.contacts_layout))
        // first{} throws if no contact row carries that name.
        tap(rows(page(hub, 2).findViewById(R.id.contact_recyclerview)).first { text(it, R.id.tv_contact_name) == name })
        return (AppHost.next(hub) as ChatActivity).also { AppHost.settle() }
    }

    /** [email]'s app opens the group [name] from the messages hub's groups tab. */
    private fun groupChat(email: String, name: String): GroupChatActivity {
        val hub = hub(email)
        // Hub pages: 0 is groups, 1 the inbox, 2 the contacts, 3 the chat list.
        tap(rows(page(hub, 0).findViewById(R.id.chatgroup_recyclerview)).first { text(it, R.id.tv_chatgroup_name) == name })
        return (AppHost.next(hub) as GroupChatActivity).also { AppHost.settle() }
    }

    private fun send(screen: Activity, box: Int, text: String) {
        screen.findViewById<EditText>(box).setText(text)
        tap(screen.findViewById(R.id.sendbutton))
    }

    /** Ben signs in on the app and sends [text] to [to] from the chat screen. */
    private fun benWrites(toName: String, text: String) = send(chat("ben@zenbly.test", toName), R.id.edmessage, text)

    /**
     * textView49 on the home screen opens the messages hub.
     */
    private fun hub(email: String = "ava@zenbly.test"): MessagesActivity {
        val home = Social.home(email)
        tap(home.findViewById(R.id.textView49))
        return (AppHost.next(home) as MessagesActivity).also { AppHost.settle() }
    }

    /**
     * The page's fragment must already have a view, or requireView throws.
     */
    private fun page(hub: MessagesActivity, index: Int) =
        (hub.findViewById<ViewPager>(R.id.message_view_pager).adapter as com.evvaza.zenbly.adapters.ViewPagerAdapter).getItem(index).requireView()

    /** A finger drawn from right to left across [pager], turning to its next page. */
    private fun swipeLeft(pager: ViewPager) {
        AppHost.idle(1)
        pager.computeScroll()   // a frame drawn on the screen ends the page scroll of the last tab tap
        val start = SystemClock.uptimeMillis()
        val y = pager.height / 2f
        // Eight 20 ms steps move the finger from 90% to 10% of the width, 160 ms in all. That
        // turns the pager by one page.
        fun finger(action: Int, step: Int) = pager.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20L, action, pager.width * (0.9f - step * 0.1f), y, 0))
        finger(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..7) finger(MotionEvent.ACTION_MOVE, step)
        finger(MotionEvent.ACTION_UP, 8)
        AppHost.settle()
    }

    @Test
    fun theMessagesHubSwitchesBetweenGroupsInboxAndContacts() {
        val hub = hub()
        val pager = hub.findViewById<ViewPager>(R.id.message_view_pager)
        for ((tab, title) in listOf(R.id.message_layout to "Messages", R.id.contacts_layout to "Contacts", R.id.groupchat_layout to "Groups")) {
            tap(hub.findViewById(tab))
            assertEquals(title, text(hub.window.decorView, R.id.toolbar_title))
        }
        // Tapping Groups last leaves the pager on page 0.
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun theInboxListsRecentPersonalAndGroupChatsAndOpensThem() {
        benWrites("Ava Stone", "Are you in for 7am?")
        send(groupChat("ben@zenbly.test", "Morning crew"), R.id.ed_message, "Coffee after?")
        val hub = hub()
        tap(hub.findViewById(R.id.message_layout))
        val inbox = page(hub, 1)
        val people = inbox.findViewById<RecyclerView>(R.id.personal_recyclerview)
        // An inbox row shows the sender's initial, name and last message.
        assertEquals(listOf("B", "Ben Cole", "Are you in for 7am?"), texts(rows(people)[0]).take(3))
        val group = rows(inbox.findViewById(R.id.group_recyclerview))
        assertEquals(listOf(listOf("Morning crew", "Coffee after?")), group.map { texts(it) })

        tap(rows(people)[0])
        val chat = AppHost.next(hub) as ChatActivity
        AppHost.settle()
        assertEquals(listOf("Are you in for 7am?"), rows(chat.findViewById(R.id.chat_recyclerview)).map { text(it, R.id.tvreceivermessage) })
        tap(group[0])
        val groupChat = AppHost.next(hub) as GroupChatActivity
        AppHost.settle()
        assertEquals("Morning crew", text(groupChat.window.decorView, R.id.toolbar_title))
    }

    @Test
    fun theDashboardShowsNewMessagesUntilTheInboxIsRead() {
        // Each call opens a fresh home screen, so the badge is read as of that moment.
        fun badge() = Social.home("ava@zenbly.test").findViewById<android.view.View>(R.id.tv_newmessages).isShown
        assertFalse(badge())
        benWrites("Ava Stone", "Are you in for 7am?")
        assertTrue(badge())
        hub()   // Ava's messages: the inbox is read
        assertFalse(badge())
    }

    @Test
    fun searchTheGymsContacts() {
        val hub = hub()
        tap(hub.findViewById(R.id.contacts_layout))
        val contacts = page(hub, 2)
        val list = contacts.findViewById<RecyclerView>(R.id.contact_recyclerview)
        // Only the other two members are listed, and the search matches "cle" regardless of case.
        assertEquals(listOf("Ben Cole", "Cleo Park"), rows(list).map { text(it, R.id.tv_contact_name) })
        contacts.findViewById<EditText>(R.id.editTextTextPersonName).setText("cle")
        AppHost.settle()
        assertEquals(listOf("Cleo Park"), rows(list).map { text(it, R.id.tv_contact_name) })
    }

    @Test
    fun chatOneToOneShowsThePairsMessagesMarksThemReceivedAndSends() {
        benWrites("Ava Stone", "Are you in for 7am?")
        benWrites("Cleo Park", "Yoga tonight?")
        val screen = chat("ava@zenbly.test", "Ben Cole")
        val list = screen.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertEquals(listOf("Are you in for 7am?"), rows(list).map { text(it, R.id.tvreceivermessage) })
        // Opening the chat marks only the message addressed to member 101 as received. The one
        // sent to member 103 stays unreceived.
        assertEquals(listOf(true, false), docs(personal).map { it["received_status"] })

        // Whitespace alone counts as empty and is refused with a toast.
        send(screen, R.id.edmessage, "   ")
        Social.toasted("Message can't be Empty!")
        send(screen, R.id.edmessage, "Yes, see you there")
        assertEquals("Yes, see you there", text(rows(list).last(), R.id.tvsendermessage))
        // Firestore keeps ids as Long, while the backend copy below reads them as Int.
        assertEquals(listOf(101L, 102L, "Yes, see you there"), docs(personal).last().let { listOf(it["sender_id"], it["receiver_id"], it["message"]) })
        val note = AppHost.server.all("messages").last()
        assertEquals(listOf(101, 102, "Yes, see you there"), listOf(note.int("sender_id"), note.int("to"), note.str("message")))
    }

    @Test
    fun theChatShowsADateSeparatorAtTheFirstMessageOfEachDay() {
        val now = System.currentTimeMillis()
        // One message a day ago (86,400,000 ms), then two today, one minute and 30 s ago.
        for ((from, to, ago) in listOf(Triple(102, 101, 86_400_000L), Triple(101, 102, 60_000L), Triple(102, 101, 30_000L))) {
            firestore.collection(personal).add(ChatsfirestoreModel("59", "at -$ago", true, to, from, now - ago, ""))
        }
        val rows = rows(chat("ava@zenbly.test", "Ben Cole").findViewById(R.id.chat_recyclerview))
        val yesterday = SimpleDateFormat("MMM dd yyyy hh:mm a").format(Date(now - 86_400_000L))
        // Yesterday's first message shows its full date, today's first shows "Today", and the next
        // shows none.
        assertEquals(listOf(yesterday, "Today", null),
            rows.map { row -> row.findViewById<android.view.View>(R.id.datelayout).takeIf { it.visibility == android.view.View.VISIBLE }?.let { text(row, R.id.tvtimestamp) } })
    }

    @Test
    fun sendAnImageInAChat() {
        val screen = chat("ava@zenbly.test", "Ben Cole")
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "bar.jpeg")
        // An 8x8 JPEG written to the cache folder, handed back as the picked file.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        tap(screen.findViewById(R.id.imagefilebutton))
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        AppHost.settle()
        val sent = docs(personal).single()
        val url = sent["message"] as String
        assertEquals(listOf(101L, 102L), listOf(sent["sender_id"], sent["receiver_id"]))
        // The upload lands in a local storage folder, and the message body is that file's URL.
        assertTrue(url, url.matches(Regex("file:.*/firebase-storage/your-project-id\\.appspot\\.com/android[-0-9a-f]+\\.jpg")))
        // The stored file holds the picked bytes unchanged.
        assertTrue(picture.readBytes().contentEquals(File(Uri.parse(url).path!!).readBytes()))
        assertEquals(url, text(rows(screen.findViewById(R.id.chat_recyclerview)).last(), R.id.tvsendermessage))
    }

    @Test
    fun browseAndSearchMyChatGroupsAndOpenOne() {
        val hub = hub()
        val page = page(hub, 0)
        val list = page.findViewById<RecyclerView>(R.id.chatgroup_recyclerview)
        // Each row shows the group name and its member count.
        assertEquals(listOf(listOf("Morning crew", "2 Members"), listOf("Yoga circle", "2 Members")), rows(list).map { texts(it) })
        page.findViewById<EditText>(R.id.ed_searchchat).setText("yoga")
        AppHost.settle()
        assertEquals(listOf("Yoga circle"), rows(list).map { text(it, R.id.tv_chatgroup_name) })
        tap(rows(list)[0])
        val screen = AppHost.next(hub) as GroupChatActivity
        assertEquals("Yoga circle", text(screen.window.decorView, R.id.toolbar_title))
    }

    @Test
    fun groupChatSendsAndShowsOthersMessagesAsTheyArriveMarkingThemReceived() {
        val screen = groupChat("ava@zenbly.test", "Morning crew")
        val list = screen.findViewById<RecyclerView>(R.id.groupchat_recyclerview)
        send(screen, R.id.ed_message, "Count me in")
        assertEquals("Count me in", text(rows(list).last(), R.id.tvsendermessage))
        val note = AppHost.server.all("messages").last()
        // The group message is also posted to the backend, with group_id in place of a receiver.
        assertEquals(listOf(101, 1, "Count me in"), listOf(note.int("sender_id"), note.int("group_id"), note.str("message")))

        // Ben's phone adds his message to the group's collection
        firestore.collection(groups).add(GroupChatFirestoreModel(1, 102L, "Ben Cole", "Bring water", false, System.currentTimeMillis(), ""))
        AppHost.settle()
        assertEquals("Bring water", text(rows(list).last(), R.id.tvreceivermessage))
        // One's own messages stay unreceived, while others' are marked received as long as the
        // chat is open.
        assertEquals(listOf("Count me in" to false, "Bring water" to true), docs(groups).map { it["message"] to it["received_status"] })

        AppHost.leave(screen)   // Ava leaves the group chat: what Ben writes next stays unreceived
        firestore.collection(groups).add(GroupChatFirestoreModel(1, 102L, "Ben Cole", "See you there", false, System.currentTimeMillis(), ""))
        AppHost.settle()
        assertEquals(false, docs(groups).last()["received_status"])
    }

    @Test
    fun aGroupsMembersAndLeavingItLeadBackToTheHub() {
        val chat = groupChat("ava@zenbly.test", "Morning crew")
        tap(chat.findViewById(R.id.tv_groupmembers))
        val members = AppHost.next(chat) as GroupchatMembersActivity
        AppHost.settle()
        assertEquals("Morning crew MEMBERS", text(members.window.decorView, R.id.textView59))
        assertEquals(listOf("Ava Stone", "Ben Cole"), rows(members.findViewById(R.id.recyclerview_groupchatmembers)).map { text(it, R.id.tv_groupmember_name) })
        tap(members.findViewById(R.id.leavegroup))
        // Leaving removes member 101 and leaves 102 alone in the group.
        assertEquals(listOf(102), AppHost.server.find("chat_groups", 1)!!.getAsJsonArray("members").map { it.asInt })
        val hub = AppHost.next(members) as MessagesActivity
        hub.onBackPressed()
        // Going back from the hub leads to home.
        assertEquals(Home1Activity::class.java, AppHost.next(hub)!!.javaClass)
    }

    @Test
    fun theChatContactListOpensTheChat() {
        benWrites("Ava Stone", "Are you in for 7am?")
        val hub = hub()
        tap(hub.findViewById(R.id.contacts_layout))
        val pager = hub.findViewById<ViewPager>(R.id.message_view_pager)
        swipeLeft(pager)
        // From the contacts page (2), one swipe reaches page 3, the chat list. The Messages tab
        // stays selected.
        assertEquals(3, pager.currentItem)
        assertEquals("Chat", text(hub.window.decorView, R.id.toolbar_title))
        assertTrue(hub.findViewById<android.view.View>(R.id.message_layout).isSelected)
        val list = page(hub, 3).findViewById<RecyclerView>(R.id.messagelist_recyclerview)
        assertEquals(listOf(listOf("B", "Ben Cole", "Are you in for 7am?")), rows(list).map { texts(it) })
        tap(rows(list)[0])
        val screen = AppHost.next(hub) as ChatActivity
        AppHost.settle()
        assertEquals("Ben Cole", text(screen.window.decorView, R.id.toolbar_title))
    }
}
