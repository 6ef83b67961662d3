/*
 * Shows a four-page swipeable pager (groups, inbox, contacts and a message list) under a row of
 * three tappable tabs, and keeps the tabs, the toolbar title and the icon tints in step with
 * whichever page is showing. Taps on a tab move the pager through onClick, while swipes arrive
 * through the page-change listener set up in setupViewPager. Both paths end in setSelected and the
 * label setters. The launch extra stored in from decides whether the home icon and the back key
 * return to Home1Activity or simply leave the screen. The presenter view callbacks it implements
 * have empty bodies.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ViewPagerAdapter
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.fragments.ContactsFragment
import com.evvaza.zenbly.fragments.GroupFragment
import com.evvaza.zenbly.fragments.InboxmessageFragment
import com.evvaza.zenbly.fragments.MessagelistFragment
import com.evvaza.zenbly.models.user.AllChatGroups
import com.evvaza.zenbly.models.user.AllMessages
import com.evvaza.zenbly.models.user.ContactlistModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.models.user.MessagelistModel
import com.evvaza.zenbly.presenters.MessagelistFragmentPresenter
import com.evvaza.zenbly.utils.clearStart

@Suppress("DEPRECATION")
class MessagesActivity : BaseActivity(), MessagelistFragmentPresenter.MessagelistFragmentView, View.OnClickListener {

    /**
     * Launch origin read from the "from" intent extra, or "" when there are no extras; "profile"
     * sends the home icon to Home1Activity and "groupleave" sends the back key there.
     */
    var from:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messages)
        val appbar: AppBarLayout = findViewById(R.id.appbar1)
        // A null outline provider gives the app bar no outline, so its elevation draws no shadow.
        appbar.setOutlineProvider(null)

        findViewById<LinearLayout>(R.id.groupchat_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.message_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.contacts_layout).setOnClickListener(this)
        from = intent.extras?.getString("from") ?: ""

        // The pager starts on page 0 and no selection callback fires for that first page, so the
        // lines below set the group-chat tab state by hand; only the group-chat icon is tinted, so
        // the other two icons keep their layout tint until a page change or tap.
        setupViewPager(this)

        val imBackMessage = findViewById<LinearLayout>(R.id.im_back_message)
        imBackMessage?.setOnClickListener {
            onBackPressed()
        }
        val home = findViewById<ImageView>(R.id.tv_home)
        home?.setOnClickListener {
            // Any other origin goes through onBackPressed, so a "groupleave" launch also ends at
            // Home1Activity from this icon.
            if (from == "profile") {
                showHome()
            } else {
                onBackPressed()
            }
        }

        findViewById<TextView>(R.id.groupchat_selection).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.groupchat_glowing_image).visibility = View.VISIBLE
        findViewById<TextView>(R.id.messages_selection).visibility = View.GONE
        findViewById<TextView>(R.id.contact_selection).visibility = View.GONE
        findViewById<LinearLayout>(R.id.messages_glowing_image).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.contact_glowing_image).visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.groupchat).setColorFilter(ContextCompat.getColor(this, R.color.white))
    }


    private fun showHome() {
        clearStart(Home1Activity::class.java)
    }

    /**
     * The messagesActivity argument is this same activity and is only handed on to the label
     * setters.
     */
    private fun setupViewPager(messagesActivity: MessagesActivity) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(GroupFragment(), getString(R.string.groups))
        adapter.addFragment(InboxmessageFragment(), getString(R.string.messages))
        adapter.addFragment(ContactsFragment(), getString(R.string.chat))
        // A fourth page with no tab of its own; its pager title is the same chat string as page 2,
        // although onPageSelected shows the contacts title for page 2.
        adapter.addFragment(MessagelistFragment(), getString(R.string.chat))
        val pager = findViewById<ViewPager>(R.id.message_view_pager)
        pager.run {
            setAdapter(adapter)
            // A limit of 3 with four pages keeps every page's fragment alive, so swiping between
            // them does not recreate any.
            offscreenPageLimit = 3
        }
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            val touchView = pager.findViewById<View>(R.id.message_view_pager)
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Maps the page index to a tab: 0 is groups, 1 is messages, 2 is contacts, and 3
            // lights the messages tab but titles the toolbar chat. For example, swiping from page
            // 2 to 3 leaves the messages tab highlighted and changes the title from contacts to
            // chat.
            override fun onPageSelected(pos: Int) {
                when (pos) {
                    0 -> {
                        setSelected(R.id.groupchat_layout)
                        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.groups)
                        setGroupchatlabel(messagesActivity)
                    }
                    1 -> {
                        setSelected(R.id.message_layout)
                        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.messages)
                        setMessageslabel(messagesActivity)
                    }
                    2 -> {
                        setSelected(R.id.contacts_layout)
                        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.contacts)
                        setContactlabel()
                    }
                    3 -> {
                        setSelected(R.id.message_layout)
                        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.chat)
                        setMessageslabel(messagesActivity)
                    }
                }
            }
        })
    }

    /**
     * Each label setter shows one tab's selection text and glow, removes the other two texts with
     * GONE, and hides the other glows with INVISIBLE so they still take up space; the active icon
     * turns white and the other two grey_text.
     */
    internal fun setContactlabel() {
        findViewById<TextView>(R.id.contact_selection).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.contact_glowing_image).visibility = View.VISIBLE
        findViewById<TextView>(R.id.groupchat_selection).visibility = View.GONE
        findViewById<TextView>(R.id.messages_selection).visibility = View.GONE
        findViewById<LinearLayout>(R.id.groupchat_glowing_image).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.messages_glowing_image).visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.contacts).setColorFilter(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageView>(R.id.groupchat).setColorFilter(ContextCompat.getColor(this, R.color.grey_text))
        findViewById<ImageView>(R.id.chat).setColorFilter(ContextCompat.getColor(this, R.color.grey_text))
    }

    internal fun setMessageslabel(messagesActivity: MessagesActivity) {
        findViewById<TextView>(R.id.messages_selection).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.messages_glowing_image).visibility = View.VISIBLE
        findViewById<TextView>(R.id.groupchat_selection).visibility = View.GONE
        findViewById<TextView>(R.id.contact_selection).visibility = View.GONE
        findViewById<LinearLayout>(R.id.groupchat_glowing_image).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.contact_glowing_image).visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.chat).setColorFilter(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageView>(R.id.groupchat).setColorFilter(ContextCompat.getColor(this, R.color.grey_text))
        findViewById<ImageView>(R.id.contacts).setColorFilter(ContextCompat.getColor(this, R.color.grey_text))

    }

    internal fun setGroupchatlabel(messagesActivity: MessagesActivity) {
        findViewById<TextView>(R.id.groupchat_selection).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.groupchat_glowing_image).visibility = View.VISIBLE
        findViewById<TextView>(R.id.messages_selection).visibility = View.GONE
        findViewById<TextView>(R.id.contact_selection).visibility = View.GONE
        findViewById<LinearLayout>(R.id.messages_glowing_image).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.contact_glowing_image).visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.groupchat).setColorFilter(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageView>(R.id.chat).setColorFilter(ContextCompat.getColor(this, R.color.grey_text))
        findViewById<ImageView>(R.id.contacts).setColorFilter(ContextCompat.getColor(this, R.color.grey_text))
    }

    /**
     * Compares id with each layout's own id, so one layout is flagged when id names one of the
     * three tabs and all are cleared for any other id.
     */
    internal fun setSelected(id: Int) {
        findViewById<LinearLayout>(R.id.groupchat_layout).isSelected = id == findViewById<LinearLayout>(R.id.groupchat_layout).id
        findViewById<LinearLayout>(R.id.message_layout).isSelected = id == findViewById<LinearLayout>(R.id.message_layout).id
        findViewById<LinearLayout>(R.id.contacts_layout).isSelected = id == findViewById<LinearLayout>(R.id.contacts_layout).id
    }

    /**
     * Setting currentItem can trigger onPageSelected, which also runs setSelected; the label
     * setter is called here directly as well, so the labels match the tapped tab even when no
     * page-change callback follows. A tap never reaches page 3.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.groupchat_layout -> {
                findViewById<ViewPager>(R.id.message_view_pager).currentItem = 0
                setGroupchatlabel(this)
            }
            R.id.message_layout -> {
                findViewById<ViewPager>(R.id.message_view_pager).currentItem = 1
                setMessageslabel(this)
            }
            R.id.contacts_layout -> {
                findViewById<ViewPager>(R.id.message_view_pager).currentItem = 2
                setContactlabel()
            }
        }
    }

    override fun onBackPressed() {
        // After leaving a group, back leads to the home screen
        if (from == "groupleave"){
            // Same destination as the home icon uses for a "profile" launch.
            showHome()
        }else{
            // In every other case the default back handling runs, and then the activity is
            // finished.
            super.onBackPressed()
            finish()
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * This and every later presenter callback has an empty body, so a presenter calling them on
     * this activity changes nothing on screen.
     */
    override fun showpopup() {

    }

    override fun getAllchatgroups(data: List<AllChatGroups>) {

    }

    override fun showupcomingsuggestion() {

    }

    override fun showallChatlist(data: AllMessages?) {

    }

    override fun showChatlist(data: List<MessagelistModel>) {
    }

    override fun showchat(memberId: Int?, selectedusername: String?, profilepicture: String?) {
    }

    override fun latesthealthdata() {
    }

    override fun homedata(data: Member) {
    }

    override fun showContactlist(data: List<ContactlistModel>) {
    }

    override fun showChatlistFailed() {
    }

    override fun showGroupDetail(categoryID: Int?, categoryname: String?) {
    }
}
