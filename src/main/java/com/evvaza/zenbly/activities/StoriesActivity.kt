/*
 * Plays the stories kept in App.preference one at a time, starting at the index passed as the
 * "position" extra and tracked in counter. Each story gets one progress segment; when it finishes,
 * or the user taps the right-hand zone, counter advances and showStories loads the next image,
 * author picture and name. Passing the end of the list, or tapping back on the first story, closes
 * the screen with RESULT_OK. Holding a tap zone pauses the bar through the shared touch listener.
 * The delete icon pauses playback and opens a dialog that either deletes the story through
 * HomefeedsPresenter when the logged-in user created it, or calls reportStories, whose success
 * callback closes the screen.
 */
package com.evvaza.zenbly.activities

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.FollowersModel
import com.evvaza.zenbly.models.feeds.FeedData
import com.evvaza.zenbly.models.feeds.Feeds
import com.evvaza.zenbly.models.feeds.Stories
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.HomefeedsPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl
import com.evvaza.zenbly.utils.displayImageFromUrlrectangle
import jp.shts.android.storiesprogressview.StoriesProgressView

class StoriesActivity : BaseActivity(), StoriesProgressView.StoriesListener,
    HomefeedsPresenter.HomefeedsView {
    var storiesProgressView: StoriesProgressView? = null
    var storyImage: ImageView? = null
    /**
     * Index into App.preference?.storiesList of the story on screen; handlers move it and then
     * call showStories so the view matches.
     */
    var counter = 0
    /**
     * Press length in milliseconds above which a release counts as a hold, e.g. an 800 ms press
     * gives 500 < 800, so the release is consumed.
     */
    var limit: Long = 500
    /**
     * One segment only, so each story restarts the bar with startStories(0) instead of stepping to
     * a next segment.
     */
    var PROGRESS_COUNT = 1
    private val durations = longArrayOf(500L, 1000L, 1500L, 4000L, 5000L, 1000L)
    var pressTime = 0L
    var delete_story: ImageView? = null
    var memberpic: ImageView? = null
    var membername: TextView? = null
    var loggeduserid: Int? = null
    var customdialogue: Dialog? = null
    private lateinit var presenter: HomefeedsPresenter
    /**
     * Set by showStories for the current story and used by the dialog to choose between delete and
     * report; 0 when the field is missing.
     */
    var created_by_user_id: Int = 0
    var is_Reported: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stories1)
        presenter = HomefeedsPresenter(this)
        presenter.attachView(this)
        storiesProgressView = findViewById<View>(R.id.stories) as StoriesProgressView
        storyImage = findViewById<View>(R.id.image) as ImageView
        memberpic = findViewById<View>(R.id.memberpic) as ImageView
        membername = findViewById<View>(R.id.membername) as TextView
        delete_story = findViewById<View>(R.id.im_deletestory) as ImageView
        // Falls back to 0 without a profile, so this is non-null after onCreate.
        loggeduserid = App.preference?.profile?.userId ?: 0
        storiesProgressView?.setStoriesCount(PROGRESS_COUNT)
        storiesProgressView?.setStoryDuration(10000L)
        storiesProgressView?.setStoriesListener(this)
        // Built once and reused; showDeletePopup only retitles it and rebinds its buttons.
        customdialogue = Dialog(this)
        customdialogue?.setContentView(R.layout.dialogue_deletestory)
        // The caller must supply "position"; with no extras the !! throws.
        counter = intent.extras?.getInt("position")!!
        showStories()
        // Touch returns false on press and on a short release, so the click listeners below still
        // get ordinary taps.
        findViewById<LinearLayout>(R.id.reverse1).setOnTouchListener(onTouchListener)
        findViewById<LinearLayout>(R.id.skip1).setOnTouchListener(onTouchListener)

        findViewById<LinearLayout>(R.id.reverse1)?.setOnClickListener {
            if (counter <= 0) onBackPressed() else {
                --counter
                showStories()
            }
        }
        findViewById<LinearLayout>(R.id.skip1)?.setOnClickListener {
            ++counter
            // With 3 stories, counter goes from 2 to 3, equals the size and the screen closes.
            if(counter == App.preference?.storiesList?.size){
                onBackPressed()
            }else {
                showStories()
            }
        }
        delete_story?.setOnClickListener {
            storiesProgressView?.pause()
            showDeletePopup()
        }
        // Any dismissal, including through the OK button, restarts the paused bar.
        customdialogue?.setOnDismissListener(DialogInterface.OnDismissListener {
            storiesProgressView?.resume()
        })
    }

    private fun showStories() {
        // Reads every field from the story at counter, so counter must already be in range.
        created_by_user_id = App.preference?.storiesList?.get(counter)?.created_by_user_id ?: 0
        is_Reported = App.preference?.storiesList?.get(counter)?.is_reported ?: 0
        storiesProgressView?.startStories(0)
        storyImage?.displayImageFromUrlrectangle(App.preference?.storiesList?.get(counter)?.preview_image)
        memberpic?.displayImageFromUrl(App.preference?.storiesList?.get(counter)?.author_picture)
        // Shows an empty name when the author name is missing.
        membername?.text = App.preference?.storiesList?.get(counter)?.author_name?.capitalize() ?: ""

    }

    override fun onNext() {

    }

    override  fun onPrev(){
        // Moves back only from index 1 upward, and changes just the image, leaving name, picture
        // and ids as they were.
        if (counter - 1 < 0) return
        storyImage?.displayImageFromUrlrectangle(App.preference?.storiesList?.get(--counter)?.preview_image)


    }

    /**
     * Bar finished on its own; follows the same path as a tap on the skip zone.
     */
    override fun onComplete(){
        ++counter
        if(counter == App.preference?.storiesList?.size){
            onBackPressed()
        }else {
            showStories()
        }
    }

    // Holding a story pauses its progress; a release after a long press is consumed so no click fires.
    private val onTouchListener = object : View.OnTouchListener {
        override fun onTouch( v: View,  event: android.view.MotionEvent) :Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressTime = System.currentTimeMillis()
                    storiesProgressView?.pause()
                    return false
                }
                MotionEvent.ACTION_UP -> {
                    val now = System.currentTimeMillis()
                    storiesProgressView?.resume()
                    // Resumes in both cases, but returns true only for a hold longer than limit,
                    // which stops the click from firing.
                    return limit < now - pressTime
                }
            }
            return false
        }
    }


    private fun showDeletePopup() {
        val tv_cancel = customdialogue?.findViewById<View>(R.id.tv_cancel) as TextView
        val tv_ok = customdialogue?.findViewById<View>(R.id.tv_ok) as TextView
        val tv_title = customdialogue?.findViewById<View>(com.athletichubio.athletichub.R.id.tv_title) as TextView
        val window = customdialogue?.getWindow()
        // Owners see a delete prompt; others see a report or undo prompt depending on is_Reported.
        if ((loggeduserid != null) && loggeduserid == created_by_user_id) {
            tv_title?.text = "Delete Story?"
        } else {
            if (is_Reported == 0) {
                tv_title?.text = "Report Story?"
            } else {
                tv_title?.text = "Undo Report Story?"
            }
        }
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0f)
        customdialogue?.show()

        // Listeners are set again on each show and replace those from the previous opening.
        tv_cancel?.setOnClickListener {
            customdialogue?.dismiss()
            storiesProgressView?.resume()
        }
        tv_ok?.setOnClickListener {
            // Takes the id of the story at counter when OK is tapped, or 0 if it is missing.
            val data: Int = App.preference?.storiesList?.get(counter)?.id ?: 0
            if ((loggeduserid != null) && loggeduserid == created_by_user_id) {
                // The owner path closes the screen at once without waiting for the presenter's
                // result.
                presenter.deleteFeeds(data, "stories")
                showToast("Story deleted successfully")
                storiesProgressView?.destroy()
                onBackPressed()
            } else {
                // This path leaves the screen open until reportSuccess arrives.
                presenter.reportStories(data)
            }
            customdialogue?.dismiss()
        }

    }

    override fun reportSuccess() {
        storiesProgressView?.destroy()
        onBackPressed()
    }

    override fun onBackPressed() {
        // Every exit path returns RESULT_OK with an empty intent.
        val mIntent = Intent()
        setResult(RESULT_OK, mIntent)
        finish()
    }

    /**
     * The remaining HomefeedsView callbacks do nothing on this screen.
     */
    override fun shareURL(feedid: Int?) {

    }

    override fun postcommentSuccess() {
    }

    override fun postcommentFailed() {
    }

    override fun showPostFeed(firebaseimageurl: String) {
    }

    override fun showupcomingsuggestion() {
    }

    override fun showpopup() {
    }

    override fun homedata(data: Member) {
    }

    override fun latesthealthdata() {
    }

    override fun feedsSuccess(data: Feeds) {
    }

    override fun feedsFailed() {
    }

    override fun storiesFailed() {
    }

    override fun storiesSuccess(data: Stories) {
    }

    override fun showFollowers(followers: List<FollowersModel>) {
    }


    override fun showMember(user_id: Int, name: String) {
    }

    override fun showLikes(feedId: Int?) {
    }

    override fun showStory(position: Int) {
    }

    override fun likeClicked(feedId: Int?) {
    }

    override fun likesFailed() {
    }

    override fun likesSuccess() {
    }

    override fun addComments(position: Int) {
    }

    override fun deleteFeed(feedId: Int, position: Int, createdByUserId: Int, reported: Int, itemAtPosition: FeedData) {
    }

    override fun showComments(feedID: Int?, position: Int, commentCount: Int?) {
    }

    override fun reportFailed() {
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the progress view so it no longer runs after the activity is gone.
        storiesProgressView?.destroy()
    }
}
