/*
 * Shows a list of blocked contacts and lets the user unblock one through a confirmation dialog.
 * onCreate ties the presenter to this activity and to the adapter, shows a shimmer placeholder,
 * builds the dialog once and requests the list. blocklistSuccess and blocklistFailed hide the
 * shimmer and stop the pull-to-refresh spinner. An unblock goes through unblockclicked, which
 * stores the row position and opens the dialog. OK locks the dialog and asks the presenter to
 * unblock, and both outcomes end in refreshFields, with success also removing the stored row and
 * reloading.
 */
package com.evvaza.zenbly.activities

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.ybq.android.spinkit.style.FadingCircle
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.BlockedcontactAdapter
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.BlockModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.BlockedcontactsPresenter
import kotlinx.android.synthetic.main.activity_blocklist.*

class BlockedContactsActivity : BaseActivity(), BlockedcontactsPresenter.BlockedcontactsView {

    // Created in onCreate; every call goes through ?., so nothing is sent before onCreate has run.
    private var presenter: BlockedcontactsPresenter? = null
    // One adapter instance lives as long as the activity; each refresh only replaces its data.
    private val blockAdapter = BlockedcontactAdapter()
    // Built once in onCreate and reused for every unblock, so its buttons and listeners carry over
    // between uses.
    var popupdialogue: Dialog? = null
    var cancel_button: TextView? = null
    var ok_button: TextView? = null
    var progressbar: ProgressBar? = null
    // Row index of the pending unblock, overwritten each time the popup opens; blockUnblockSuccess
    // removes this index, so tapping row 3 and confirming removes row 3.
    var itemposition = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocklist)
        setupToolbar()
        displayBackNavigation()
        appbar.outlineProvider = null
        // The view is attached before getBlockedlist runs below, so the presenter has a target for
        // its callbacks.
        presenter = BlockedcontactsPresenter(this).apply {
            attachView(this@BlockedContactsActivity)
        }
        // Gives the adapter the same presenter instance the activity uses.
        blockAdapter.presenter = presenter
        setupRecyclerView()
        // The shimmer stays up until either list callback calls clearShimmer.
        showShimmer()
        popupdialogue = Dialog(this)
        popupdialogue?.setContentView(R.layout.dialogue_unblock)
        // Must follow setContentView on the dialog, because it looks up views inside that layout;
        // a missing view makes the non-null `as` casts throw.
        setupAlertopup()
        presenter?.getBlockedlist()
        swipecontainer?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull runs the same fetch as the first load; either list callback turns the
                // spinner off.
                swipecontainer?.isRefreshing = true
                refreshData()
            }
        })
    }

    private fun refreshData() {
        presenter?.getBlockedlist()
    }

    private fun showShimmer() {
        block_shimmer?.visibility = View.VISIBLE
        recyclerview_block?.visibility = View.GONE
        block_shimmer?.startShimmerAnimation()
    }

    private fun clearShimmer() {
        block_shimmer?.visibility = View.GONE
        recyclerview_block?.visibility = View.VISIBLE
        block_shimmer?.stopShimmerAnimation()
    }

    private fun setupAlertopup() {
        cancel_button = popupdialogue?.findViewById<View>(R.id.tv_cancel) as TextView
        ok_button = popupdialogue?.findViewById<View>(R.id.tv_ok) as TextView
        progressbar = popupdialogue?.findViewById<View>(R.id.spinkit_block) as ProgressBar
        val circle = FadingCircle()
        progressbar?.indeterminateDrawable = circle
        val window: Window? = popupdialogue?.window
        // Full width with height fitting the content; a transparent background and zero dim leave
        // only the layout's own drawing and keep the screen behind undimmed.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0f)
        popupdialogue?.setCancelable(true)
        popupdialogue?.setCanceledOnTouchOutside(true)
    }

    private fun setupRecyclerView() {
        recyclerview_block?.layoutManager = LinearLayoutManager(this)
    }

    override fun blocklistSuccess(data: List<BlockModel>) {
        clearShimmer()
        // On an empty result the adapter is left as it is and only the nodata view shows.
        if (data.size == 0) {
            nodata?.visibility = View.VISIBLE
            recyclerview_block?.visibility = View.GONE
        } else {
            nodata?.visibility = View.GONE
            recyclerview_block?.visibility = View.VISIBLE
            blockAdapter.setArrayList(data)
            recyclerview_block?.apply {
                adapter = blockAdapter
                blockAdapter.notifyDataSetChanged()
            }
        }
        // Runs on both branches, so the spinner stops whether the result was empty or not.
        swipecontainer?.isRefreshing = false
    }

    // On failure the list and nodata visibility keep their previous state; only the loading
    // indicators are cleared.
    override fun blocklistFailed() {
        clearShimmer()
        swipecontainer?.isRefreshing = false
    }

    override fun unblockclicked(memberid: Int, position: Int) {
        showUnblockpopup(memberid, position)
    }

    // Both listeners are replaced on every call, so OK always sends the memberid of the most
    // recently opened popup.
    private fun showUnblockpopup(memberid: Int, position: Int) {
        itemposition = position
        ok_button?.isClickable = true
        popupdialogue?.show()
        ok_button?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // While the request runs, both buttons and dismissal are disabled, so a second
                // request cannot be sent and the dialog cannot be closed; refreshFields undoes
                // each of these steps.
                ok_button?.isClickable = false
                cancel_button?.isClickable = false
                progressbar?.visibility = View.VISIBLE
                popupdialogue?.setCancelable(false)
                popupdialogue?.setCanceledOnTouchOutside(false)
                presenter?.blockorUnblockmember(memberid)
            }
        })
        cancel_button?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                popupdialogue?.dismiss()
            }
        })
    }

    // The row is removed at once, then the full list is fetched again and replaces the adapter
    // data through blocklistSuccess.
    override fun blockUnblockSuccess() {
        blockAdapter.removeItem(itemposition)
        blockAdapter.notifyDataSetChanged()
        refreshFields()
        presenter?.getBlockedlist()
    }

    override fun blockUnblockFailed() {
        refreshFields()
    }

    // Shared by success and failure so the reused dialog is usable again the next time it opens.
    private fun refreshFields() {
        popupdialogue?.dismiss()
        progressbar?.visibility = View.INVISIBLE
        ok_button?.isClickable = true
        cancel_button?.isClickable = true
        popupdialogue?.setCancelable(true)
        popupdialogue?.setCanceledOnTouchOutside(true)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun showpopup() {

    }

    override fun homedata(data: Member) {

    }

    override fun latesthealthdata() {

    }

    override fun showupcomingsuggestion() {

    }


}
