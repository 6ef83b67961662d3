/*
 * Shows the user's chat inbox as two lists: a horizontal row of group chats above a vertical list
 * of personal chats. The presenter is made in onCreate, attached in initActions and detached in
 * onDestroyView. initActions and onResume both ask it for all chats. The answer comes back through
 * showallChatlist, which hides the shimmer placeholder, switches between the lists and the
 * empty-state text, and refills both adapters. Tapping a row reaches showGroupDetail or showchat,
 * which open the matching chat screen with the chosen ids and names.
 */
package com.evvaza.zenbly.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.activities.ChatActivity
import com.evvaza.zenbly.activities.GroupChatActivity
import com.evvaza.zenbly.adapters.GroupchatmessagesAdapter
import com.evvaza.zenbly.adapters.PersonalmessagesAdapter
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.AllChatGroups
import com.evvaza.zenbly.models.user.AllMessages
import com.evvaza.zenbly.models.user.ContactlistModel
import com.evvaza.zenbly.models.user.Group_chats
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.models.user.MessagelistModel
import com.evvaza.zenbly.models.user.Personal_chats
import com.evvaza.zenbly.presenters.MessagelistFragmentPresenter
import com.evvaza.zenbly.utils.start

class InboxmessageFragment : BaseFragment(), View.OnClickListener,
    MessagelistFragmentPresenter.MessagelistFragmentView {

    /**
     * One adapter instance per list is kept for the fragment's lifetime, and each data refresh
     * only swaps its contents.
     */
    private val personalmessagesAdapter = PersonalmessagesAdapter()
    private val groupchatmessagesAdapter = GroupchatmessagesAdapter()

    var groupchat_recyclerview: RecyclerView? = null

    var personal_recyclerview: RecyclerView? = null

    /**
     * Set in onCreate so that onResume and onDestroyView always find a presenter. initActions
     * replaces it with a fresh one before attaching.
     */
    private lateinit var presenter: MessagelistFragmentPresenter

    override fun getLayout() = R.layout.activity_messagess

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = MessagelistFragmentPresenter(baseActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_messagess, container, false)
        groupchat_recyclerview =
            view.findViewById<View>(com.athletichubio.athletichub.R.id.group_recyclerview) as RecyclerView
        personal_recyclerview = view.findViewById<View>(R.id.personal_recyclerview) as RecyclerView
        return view
    }

    override fun initActions() {
        presenter = MessagelistFragmentPresenter(baseActivity)
        presenter.attachView(this)

        // Both adapters share the attached presenter, so row taps call back into this fragment
        // through its view methods.
        groupchatmessagesAdapter.setPresenter(presenter)
        personalmessagesAdapter.setPresenter(presenter)

        setupRecyclerViews()
        // The shimmer runs until setrecyclerviewdata stops and hides it when the chat list
        // arrives.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_allchats).startShimmerAnimation()
        presenter.showAllChats()
    }

    override fun setData() {
    }

    override fun showallChatlist(data: AllMessages?) {
        setrecyclerviewdata(data)
    }

    private fun setupRecyclerViews() {
        // Setup group chat recycler view with horizontal layout manager.
        var layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.HORIZONTAL, false
        )
        groupchat_recyclerview?.layoutManager = layoutManager

        // Setup personal chat recycler view with vertical layout manager.
        layoutManager = LinearLayoutManager(activity)
        personal_recyclerview?.layoutManager = layoutManager
    }


    /**
     * A null data object and empty lists are treated the same way. For null data,
     * data?.group_chats?.size is null, which is not 0, so countChat becomes null ?: 0 = 0. The
     * group row is hidden, and the personal list is replaced by the no-chat text.
     */
    private fun setrecyclerviewdata(data: AllMessages?) {

        var countChat = 0

        if (data?.group_chats?.size != 0) {
            countChat = data?.group_chats?.size ?: 0
        }

        var personal_chat_count = 0

        if (data?.personal_chats?.size != 0) {
            personal_chat_count = data?.personal_chats?.size ?: 0
        }

        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_allchats).stopShimmerAnimation()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_allchats).visibility = View.GONE

        // Only the group row is hidden when it is empty, with no message. The personal list
        // instead shows tv_no_chat_data.
        if (countChat == 0) {
            requireView().findViewById<RecyclerView>(R.id.group_recyclerview).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.group_recyclerview).visibility =
                View.VISIBLE
        }
        if (personal_chat_count == 0) {
            requireView().findViewById<TextView>(R.id.tv_no_chat_data).visibility = View.VISIBLE
            personal_recyclerview?.visibility = View.GONE
        } else {
            personal_recyclerview?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_no_chat_data).visibility = View.GONE
        }

        // Missing lists become empty lists, so the adapters are always given a non-null list.
        val data_g: List<Group_chats> = data?.group_chats ?: emptyList()
        groupchatmessagesAdapter.setArrayList(data_g)
        // The adapter is reassigned on every refresh and then told its whole data set changed.
        groupchat_recyclerview?.adapter = groupchatmessagesAdapter
        groupchatmessagesAdapter.notifyDataSetChanged()

        val data_p: List<Personal_chats> = data?.personal_chats ?: emptyList()
        personalmessagesAdapter.setArrayList(data_p)
        personal_recyclerview?.adapter = personalmessagesAdapter
        personalmessagesAdapter.notifyDataSetChanged()

    }

    override fun getAllchatgroups(data: List<AllChatGroups>) {

    }

    override fun onClick(v: View?) {

    }

    override fun showChatlist(data: List<MessagelistModel>) {

    }

    override fun showChatlistFailed() {
    }

    override fun showupcomingsuggestion() {

    }

    override fun latesthealthdata() {

    }

    override fun showContactlist(data: List<ContactlistModel>) {

    }

    override fun homedata(data: Member) {

    }

    /**
     * Each extra is added only when its value is non-null, so the receiving screen can find
     * "groupID" or "groupName" absent.
     */
    override fun showGroupDetail(groupID: Int?, groupName: String?) {
        val bundle = Bundle()
        if (groupID != null) {
            bundle.putInt("groupID", groupID)
        }
        if (groupName != null) {
            bundle.putString("groupName", groupName)
        }
        this.start(GroupChatActivity::class.java, bundle)
    }

    override fun showpopup() {


    }

    /**
     * The member id is put only when non-null, but the name and picture are always put, even as
     * null. The keys match those MessagelistFragment uses for ChatActivity.
     */
    override fun showchat(memberId: Int?, selectedusername: String?, profilepicture: String?) {
        val bundle = Bundle()
        if (memberId != null) {
            bundle.putInt("selected_userid", memberId)
        }
        bundle.putString("selected_username", selectedusername)
        bundle.putString("selected_profilepic", profilepicture)
        this.start(ChatActivity::class.java, bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onProfileUpdated() {
        super.onProfileUpdated()
    }

    /**
     * When this fragment becomes the visible page while already resumed, onResume is run again so
     * the chat list reloads.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (visible && isResumed) {
            onResume()
        }
    }

    /**
     * Hidden pages skip the reload. Only the fragment the user can see asks the presenter for
     * chats.
     */
    override fun onResume() {
        super.onResume()
        if (!userVisibleHint) {
            return
        }
        presenter.showAllChats()
    }
}
