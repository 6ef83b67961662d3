/*
 * Shows the user's chat groups in a two-column grid, with a search box that filters them. onCreate
 * builds the presenter and gives it to the adapter. initActions attaches this fragment as the
 * presenter's view, sets up the grid, starts the shimmer placeholder and asks for every group.
 * Each search edit repeats that request. The presenter answers through getAllchatgroups, and
 * showGroupDetail opens GroupChatActivity for the chosen group. attachView in initActions is
 * paired with detachView in onDestroyView.
 */
package com.evvaza.zenbly.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.evvaza.zenbly.R
import com.evvaza.zenbly.activities.GroupChatActivity
import com.evvaza.zenbly.adapters.MemberchatgroupsAdapter
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.base.ItemOffsetDecoration
import com.evvaza.zenbly.models.user.AllChatGroups
import com.evvaza.zenbly.models.user.AllMessages
import com.evvaza.zenbly.models.user.ContactlistModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.models.user.MessagelistModel
import com.evvaza.zenbly.presenters.MessagelistFragmentPresenter
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.activity_groups.*

class GroupFragment : BaseFragment(),
    MessagelistFragmentPresenter.MessagelistFragmentView, View.OnClickListener {
    private lateinit var presenter : MessagelistFragmentPresenter
    // Created once per fragment instance, so it outlives view recreation; it gets the presenter in
    // onCreate.
    private val membergroupsAdapter = MemberchatgroupsAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built from the host activity before any view exists, so the adapter has the presenter
        // before results arrive.
        presenter = MessagelistFragmentPresenter(baseActivity)
        membergroupsAdapter.setPresenter(presenter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes attachView from initActions; a recreated view attaches again there.
        presenter.detachView()
    }

    override fun initActions() {
        presenter.attachView(this)
        setupRecyclerViews()
        shimmer_groups.startShimmerAnimation()
        presenter.getAllGroups()

        // With the safe call, no listener is added when the field is absent.
        ed_searchchat?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val search = ed_searchchat.text.toString()
                // Every edit sends a new request; clearing the box back to empty falls back to the
                // unfiltered call instead of searching for "".
                if (search.isNotEmpty()) {
                    presenter.getAllGroups(search)
                } else {
                    presenter.getAllGroups()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    override fun setData() {
    }

    override fun getLayout(): Int {
        return R.layout.activity_groups
    }



    override fun getAllchatgroups(data : List<AllChatGroups>) {
            // The shimmer is stopped and hidden on every result, including an empty one.
            shimmer_groups.stopShimmerAnimation()
            shimmer_groups.visibility = View.GONE
            // An empty list shows the tv_nodata message in place of the grid.
            if(data.size == 0)
            {
                tv_nodata.visibility = View.VISIBLE
                chatgroup_recyclerview.visibility = View.GONE
            }
            else
            {
                tv_nodata.visibility = View.GONE
                chatgroup_recyclerview.visibility = View.VISIBLE
            }
            // The adapter is set on the list again on each result, then told to redraw all rows.
            membergroupsAdapter.setArrayList(data)
            chatgroup_recyclerview.adapter = membergroupsAdapter
            membergroupsAdapter.notifyDataSetChanged()
        }

    override fun homedata(data: Member) {

    }



    override fun showallChatlist(data: AllMessages?) {

    }

    override fun showpopup() {

    }

    override fun showupcomingsuggestion() {

    }

    override fun latesthealthdata() {

    }

    override fun showChatlistFailed() {

    }

    override fun showChatlist(data: List<MessagelistModel>) {

    }

    override fun showContactlist(data: List<ContactlistModel>) {

    }

    override fun onClick(v: View?) {

    }

    override fun showGroupDetail(groupID: Int?, groupName: String?) {
        val parameter = Bundle()

        // A null id or name is left out of the bundle rather than stored, so that key is simply
        // absent for GroupChatActivity.
        if (groupID != null) {
            parameter.putInt("groupID", groupID)
        }
        if (groupName != null) {
            parameter.putString("groupName", groupName)
        }
        start(GroupChatActivity::class.java, parameter)
    }

    override fun showchat(
        memberId: Int?,
        selectedusername: String?,
        profilepicture: String?
    ) {

    }

    override fun onProfileUpdated() {
        super.onProfileUpdated()
    }

    private fun setupRecyclerViews() {
        // Two columns per row; each item is spaced by the R.dimen.item_offset dimension.
        val mLayoutManager = GridLayoutManager(activity, 2)
        chatgroup_recyclerview.layoutManager = mLayoutManager
        val itemDecoration = ItemOffsetDecoration(requireActivity(), R.dimen.item_offset)
        chatgroup_recyclerview.addItemDecoration(itemDecoration)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Calls onResume by hand only when the fragment is already resumed and has just become
        // visible.
        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }

}
