/*
 * Shows the user's recent one-to-one chats as a vertical list, with a fading-circle spinner while
 * loading. The presenter is made in onCreate, attached in initActions and detached in
 * onDestroyView. initActions and onResume call showChatlist on it. The reply arrives in
 * showChatlist or showChatlistFailed, and both hide the spinner. Choosing a row calls showchat,
 * which opens ChatActivity with the member's id, name and picture.
 */
package com.evvaza.zenbly.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.ybq.android.spinkit.style.FadingCircle
import com.evvaza.zenbly.R
import com.evvaza.zenbly.activities.ChatActivity
import com.evvaza.zenbly.adapters.MessagelistAdapter
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.AllChatGroups
import com.evvaza.zenbly.models.user.AllMessages
import com.evvaza.zenbly.models.user.ContactlistModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.models.user.MessagelistModel
import com.evvaza.zenbly.presenters.MessagelistFragmentPresenter

class MessagelistFragment : BaseFragment(),
    MessagelistFragmentPresenter.MessagelistFragmentView {

    private val messagelistAdapter = MessagelistAdapter()
    var progressBar: ProgressBar? = null
    /**
     * Created in onCreate, before initActions hands it to the adapter and attaches this view, so
     * onResume can use it.
     */
    lateinit var presenter: MessagelistFragmentPresenter

    override fun getLayout() = R.layout.fragment_messgelist

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = MessagelistFragmentPresenter(baseActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_messgelist, container, false)
        progressBar = view.findViewById<View>(R.id.spin_kit_chats) as ProgressBar
        // The spinner's indeterminate drawable is replaced with a FadingCircle animation.
        val circle = FadingCircle()
        progressBar?.indeterminateDrawable = circle
        return view
    }

    /**
     * The adapter gets the presenter before any data is loaded, so row taps can reach showchat.
     */
    override fun initActions() {
        messagelistAdapter.presenter = presenter
        presenter.attachView(this)
        setupRecyclerViews()
        progressBar?.visibility = View.VISIBLE
        presenter.showChatlist()
    }

    override fun setData() {
    }

    private fun setupRecyclerViews() {
        val layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL, false
        )
        requireView().findViewById<RecyclerView>(R.id.messagelist_recyclerview).layoutManager =
            layoutManager
    }

    override fun getAllchatgroups(data: List<AllChatGroups>) {

    }

    override fun showGroupDetail(categoryID: Int?, categoryname: String?) {

    }

    override fun showpopup() {

    }

    /**
     * An empty list still sets the empty adapter, which clears old rows, and shows the
     * no-recent-chats text.
     */
    override fun showChatlist(data: List<MessagelistModel>) {
        progressBar?.visibility = View.GONE
        if (data.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvnorecentchats).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvnorecentchats).visibility = View.GONE
        }


        messagelistAdapter.setArrayList(data)
        requireView().findViewById<RecyclerView>(R.id.messagelist_recyclerview).adapter =
            messagelistAdapter
        messagelistAdapter.notifyDataSetChanged()
    }

    /**
     * On failure only the spinner is hidden. The previous list and empty-state text stay as they
     * were.
     */
    override fun showChatlistFailed() {
        progressBar?.visibility = View.GONE
    }

    override fun showContactlist(data: List<ContactlistModel>) {

    }

    /**
     * All three extras are put even when null, under the same keys InboxmessageFragment uses.
     */
    override fun showchat(memberId: Int?, selectedusername: String?, profilepicture: String?) {
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra(
            "selected_userid", memberId
        )
        intent.putExtra(
            "selected_username", selectedusername
        )
        intent.putExtra(
            "selected_profilepic", profilepicture
        )

        startActivity(intent)
    }

    override fun homedata(data: Member) {

    }

    override fun latesthealthdata() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onProfileUpdated() {
        super.onProfileUpdated()
    }

    override fun showallChatlist(data: AllMessages?) {

    }

    /**
     * Re-runs onResume when the page becomes visible while resumed, which shows the spinner and
     * refetches.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (visible && isResumed) {
            onResume()
        }
    }

    /**
     * Fetching only when visible keeps off-screen pages from loading the chat list.
     */
    override fun onResume() {
        super.onResume()
        if (!userVisibleHint) {
            return
        }

        progressBar?.visibility = View.VISIBLE
        presenter.showChatlist()
    }

    override fun showupcomingsuggestion() {

    }
}
