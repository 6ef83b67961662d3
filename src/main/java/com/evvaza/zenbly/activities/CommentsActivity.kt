/*
 * Shows the comments on one feed post and lets the user add new ones. The post id, list position
 * and comment count come from the intent. The presenter is asked for the comments, and
 * commentsSuccess reads them from App.preference into the adapter and hides the shimmer
 * placeholder. A sent comment goes to the presenter and is also put at the top of the list at
 * once, using the user's cached name and picture. On back, the position and the old and new counts
 * go back to the caller.
 */
package com.evvaza.zenbly.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.CommentAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.feeds.Comments
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.CommentPresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.displayImageFromUrl

import kotlinx.android.synthetic.main.activity_comments.*

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class CommentsActivity : BaseActivity(), CommentPresenter.CommentsView {

    private var presenter: CommentPresenter? = null
    private val commentAdapter = CommentAdapter()
    var position: Int? = null
    var postid: Int? = null
    var arraysize: Int = 0
    /**
     * The count when the screen opened. updated_commentcount adds one for each comment sent here,
     * so the caller can compare oldcount with newcount.
     */
    var current_commentcount: Int? = 0
    var updated_commentcount: Int? = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments)
        setupToolbar()
        displayBackNavigation()
        appbar.outlineProvider = null

        profile_pic.displayImageFromUrl(App.preference?.profile?.user?.profilePicture)

        // These defaults stay in place when the profile or a field is missing: an empty name and a
        // null id and picture.
        var user_name = ""
        var userid: Int? = null
        var propic: String? = null



        App.preference?.profile?.let { profile ->



            profile.userName?.let { name ->
                user_name = name
            }

            profile.userId?.let { id ->
                userid = id
            }
            profile.user?.profilePicture?.let { pic ->
                propic = pic
            }

        }


        presenter = CommentPresenter(this)
        presenter?.attachView(this)

        commentAdapter.presenter = presenter
        setupRecyclerView()

        // Bundle.getInt gives 0 for a missing key. These values are null only when the intent has
        // no extras at all.
        postid = intent.extras?.getInt("id")
        position = intent.extras?.getInt("position")

        current_commentcount = intent.extras?.getInt("commentcount")
        updated_commentcount = current_commentcount
        // The shimmer stays visible until commentsSuccess or commentsFailed clears it.
        presenter?.getComments(postid)
        showShimmer()
        sendbutton?.setOnClickListener(object : View.OnClickListener { override fun onClick(v: View?) {

            val message = edmessage.text.toString().trim()
            // Text that is empty after trimming is not sent; the user gets a toast instead.
            if (message.isNotEmpty()) {
                presenter?.commentFeed(postid,message)
                // The new comment is shown at position 0 without waiting for the presenter, since
                // postcommentSuccess does nothing. For example, opening with commentcount 3 and
                // sending two comments returns newcount 5.
                val new_comment_data =  Comments(userid, user_name, "", propic, message, "just now" )
                commentAdapter.addItemToPosition(new_comment_data,0)
                comment_recyclerview.scrollToPosition(0)
                edmessage.text.clear()
                updated_commentcount = updated_commentcount?.plus(1)
            } else {
                showToast("Please add comment")
            }
        }})

        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {

                if (isOpen) {
                    ZenLog.d("TAG", "Keyboard is open")
                    // Scrolls to the last item when the keyboard opens. The check stops an empty
                    // list from scrolling to position -1.
                    if ((commentAdapter.itemCount) != 0) {

                        comment_recyclerview.scrollToPosition(commentAdapter.itemCount - 1)

                    }
                } else {
                    ZenLog.d("TAG", "Keyboard is closed")
                }
            }
        })
    }
    private fun showShimmer() {
        comment_shimmer.visibility = View.VISIBLE
        comment_recyclerview.visibility = View.GONE
        comment_shimmer.startShimmerAnimation()
    }
    /**
     * Does not call super. It finishes with RESULT_OK and passes the values as strings, which are
     * null where the value is null.
     */
    override fun onBackPressed() {



        val intent = Intent()
        intent.putExtra("position",  position?.toString())
        intent.putExtra("oldcount",  current_commentcount?.toString())
        intent.putExtra("newcount", updated_commentcount?.toString() )
        setResult(Activity.RESULT_OK, intent)
        finish()


    }

    private fun setupRecyclerView() {

        comment_recyclerview?.layoutManager = LinearLayoutManager(this)
    }

    override fun commentsSuccess() {
        clearShimmer()
        // The list comes from the App.preference cache, not from a callback argument.
        App.preference?.comments?.let { comment ->

            comment?.let { cm ->

                commentAdapter.setArrayList(cm)

            }

        }
        comment_recyclerview?.let { recyclerView ->
            recyclerView.adapter = commentAdapter
            commentAdapter.notifyDataSetChanged()
        }
    }

    private fun clearShimmer() {
        comment_shimmer.visibility = View.GONE
        comment_recyclerview.visibility = View.VISIBLE
        comment_shimmer.stopShimmerAnimation()
    }

    override fun postcommentSuccess() {

    }

    override fun commentsFailed() {
        showLoading(false)
        clearShimmer()

    }

    override fun postcommentFailed() {

    }

    override fun homedata(data: Member) {

    }

    override fun showpopup() {

    }
    override fun latesthealthdata() {

    }

    override fun showupcomingsuggestion() {

    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter?.detachView()
    }
}
