/*
 * Shows a paged list of a group chat's members and lets the user leave the group. onCreate reads
 * the group name and id from the intent extras, shows a shimmer placeholder and asks the presenter
 * for the first page. The presenter answers through getMemberdata, which hides the shimmer and
 * then either fills the adapter (page 1) or appends to it (later pages). Later pages are requested
 * by the endless scroll listener as the list nears its end.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.GroupchatmembersAdapter
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.EndlessRecyclerViewScrollListenerVertical
import com.evvaza.zenbly.models.user.GroupMembers
import com.evvaza.zenbly.models.user.GroupchatMembers
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.GroupchatPresenter
import com.evvaza.zenbly.utils.clearStart

class GroupchatMembersActivity : BaseActivity(), GroupchatPresenter.GroupchatView {
    var groupid: Int? = null
    /**
     * Not assigned anywhere in this class, so the first member request passes null as the page.
     */
    var pagecount: Int? = null
    private var presenter: GroupchatPresenter? = null
    var groupchatrecyclerview: RecyclerView? = null
    private val groupchatmembersAdapter = GroupchatmembersAdapter()
    private var scrollListener: EndlessRecyclerViewScrollListenerVertical? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_chat_members)
        findViewById<AppBarLayout>(R.id.appbar_groupmembers)?.outlineProvider = null
        presenter = GroupchatPresenter(this)
        presenter?.attachView(this)
        // The adapter is given the same presenter that this activity is attached to.
        groupchatmembersAdapter.setPresenter(presenter)
        groupchatrecyclerview = findViewById<View>(R.id.recyclerview_groupchatmembers) as RecyclerView
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        groupchatrecyclerview?.layoutManager = layoutManager
        var name: String? = null
        intent.extras?.getString("groupName")?.let {
            name = it.capitalize()
        }
        groupid = intent.extras?.getInt("groupID")
        // Example: a groupName of "design" becomes the title "Design MEMBERS". With no name, the
        // title is empty.
        findViewById<TextView?>(R.id.textView59)?.text =  name?.let {"$it MEMBERS"} ?: run{""}
        setupShimmer()
        // The first request is made before the scroll listener is attached, so the first page is
        // loaded here and not by scrolling.
        presenter?.getchatgroupMembers(groupid, pagecount)
        scrollListener = object : EndlessRecyclerViewScrollListenerVertical(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                loadNextDataFromApi(page)
            }
        }
        groupchatrecyclerview?.addOnScrollListener(scrollListener as EndlessRecyclerViewScrollListenerVertical)
        findViewById<RelativeLayout>(R.id.back_button)?.setOnClickListener {
            finish()
            onBackPressed()
        }
        findViewById<TextView?>(R.id.leavegroup)?.setOnClickListener {
            presenter?.leaveGroup(groupid)
            // Runs straight after leaveGroup in the same click. It opens MessagesActivity with the
            // extra "from" set to "groupleave".
            showGroup()
        }
    }
    private fun showGroup(){
        this.clearStart(MessagesActivity::class.java, Bundle().apply {
            putString("from","groupleave")
        })
    }
    private fun setupShimmer() {
        findViewById<ShimmerFrameLayout?>(R.id.groupchatmember_shimmer)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout?>(R.id.memberlayout)?.visibility = View.GONE
        findViewById<ShimmerFrameLayout?>(R.id.groupchatmember_shimmer)?.startShimmerAnimation()
    }

    private fun loadNextDataFromApi(page: Int) {

        // Page 1 is skipped because onCreate has already requested it, so it is not fetched twice.
        if (page != 1)
            presenter?.getchatgroupMembers(groupid, page)
    }

    override fun getMemberdata(data: GroupchatMembers) {
        val size = data.groupMembers?.size
        // A response without current_page counts as page 1, so its members replace the list
        // instead of being appended.
        val current_page = data.current_page ?: 1
        // The shimmer is cleared on every response, even when no members come back.
        clearShimmer()

        // When groupMembers is null, nothing is shown or added.
        if (size != null) {
            if (current_page == 1) {
                // An empty first page leaves the adapter unattached, so the list shows no rows.
                if (size == 0) {
                } else {
                    groupchatmembersAdapter.setArrayList(data.groupMembers ?: emptyList())
                    // The adapter is attached only once the first non-empty page arrives.
                    groupchatrecyclerview?.adapter = groupchatmembersAdapter
                    groupchatmembersAdapter.notifyDataSetChanged()
                }
            } else {
                // Pages after the first are appended to the rows already in the adapter.
                groupchatmembersAdapter.addData(data.groupMembers as ArrayList<GroupMembers>)
            }
        }
    }

    private fun clearShimmer() {
        findViewById<ShimmerFrameLayout?>(R.id.groupchatmember_shimmer)?.visibility = View.GONE
        findViewById<ConstraintLayout?>(R.id.memberlayout)?.visibility = View.VISIBLE
        findViewById<ShimmerFrameLayout?>(R.id.groupchatmember_shimmer)?.stopShimmerAnimation()
    }

    override fun memberdataFailed() {
    }
    override fun onResume() {
        super.onResume()
    }
    override fun showupcomingsuggestion() {

    }
    override fun homedata(data: Member) {

    }
    override fun showpopup() {

    }
    override fun latesthealthdata() {

    }
}
