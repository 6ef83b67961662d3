/*
 * Shows who liked an item and lets the user follow or unfollow each liker from that list. onCreate
 * sets up a LikesPresenter for loading likes and for follow calls, plus a HomefeedsPresenter that
 * the row adapter uses. It then asks for the likes of the id passed in the intent. When that load
 * succeeds, likesSuccess reads the list from App.preference rather than from a callback argument,
 * rebuilds the adapter rows and seeds the local following set. Each tap then arrives in
 * showMember, which flips the id in that set and sends the matching follow or unfollow request.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.FollowersAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.FollowersModel
import com.evvaza.zenbly.models.feeds.FeedData
import com.evvaza.zenbly.models.feeds.Feeds
import com.evvaza.zenbly.models.feeds.Stories
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.HomefeedsPresenter
import com.evvaza.zenbly.presenters.LikesPresenter
import kotlinx.android.synthetic.main.activity_likes.*

// FollowersAdapter hands a tapped liker to HomefeedsPresenter.showMember: here that follows or unfollows them
class LikesActivity : BaseActivity(), LikesPresenter.LikesView, HomefeedsPresenter.HomefeedsView {

    lateinit var presenter: LikesPresenter
    private val followersAdapter = FollowersAdapter()
    // Ids of likers the user follows on this screen. This set, not the row models, decides whether
    // the next tap follows or unfollows.
    private val following = mutableSetOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_likes)
        setupToolbar()
        displayBackNavigation()

        presenter = LikesPresenter(this)
        presenter.attachView(this)

        // The HomefeedsPresenter is attached to this activity as its view, so row taps come back
        // into showMember below.
        followersAdapter.presenter = HomefeedsPresenter(this).also { it.attachView(this) }
        recyclerview_likes.layoutManager = LinearLayoutManager(this)
        recyclerview_likes.adapter = followersAdapter

        // With no extras at all the id stays null; an extras bundle without the key gives 0, as
        // Bundle.getInt does.
        presenter.id = intent.extras?.getInt("id")
        showLoading(true)
        presenter.getLikes(presenter.id)
    }

    override fun likesSuccess() {
        showLoading(false)
        // A null preference store or a null list counts as no likes: the empty message shows and
        // the adapter gets an empty list.
        val likes = App.preference?.likes ?: emptyList()
        tv_nolikes.visibility = if (likes.isEmpty()) View.VISIBLE else View.GONE
        following.clear()
        // Only rows with isFollowing exactly 1 count as followed, and rows with a null id are left
        // out of the set.
        following.addAll(likes.filter { it.isFollowing == 1 }.mapNotNull { it.id })
        followersAdapter.setArrayList(likes.map {
            FollowersModel(
                it.id,
                it.first_name,
                it.last_name,
                it.profile_picture,
                it.isFollowing,
                it.privacy_profile_page,
                it.privacy_follow_list,
                it.privacy_activities
            )
        })
        followersAdapter.notifyDataSetChanged()
    }

    override fun likesFailed() {
        showLoading(false)
        tv_nolikes.visibility = View.VISIBLE
    }

    override fun showMember(id: Int, name: String) {
        // Set.remove returns true only if the id was there. For id 7 already followed, the tap
        // removes it and unfollows; a second tap adds 7 back and follows.
        if (following.remove(id)) {
            presenter.setunFollows(id)
            showToast("You unfollowed $name")
        } else {
            following.add(id)
            presenter.setFollows(id)
            showToast("You are now following $name")
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    // This screen acts only on showMember of HomefeedsView; the callbacks from here down do
    // nothing.
    override fun homedata(data: Member) {
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }

    override fun feedsSuccess(data: Feeds) {
    }

    override fun feedsFailed() {
    }

    override fun storiesSuccess(data: Stories) {
    }

    override fun storiesFailed() {
    }

    override fun showFollowers(followers: List<FollowersModel>) {
    }

    override fun postcommentSuccess() {
    }

    override fun postcommentFailed() {
    }

    override fun showLikes(id: Int?) {
    }

    override fun showComments(id: Int?, position: Int, commentCount: Int?) {
    }

    override fun likeClicked(id: Int?) {
    }

    override fun shareURL(feedid: Int?) {
    }

    override fun addComments(position: Int) {
    }

    override fun showStory(position: Int) {
    }

    override fun deleteFeed(id: Int, position: Int, createdByUserId: Int, isReported: Int, itemAtPosition: FeedData) {
    }

    override fun showPostFeed(firebaseimageurl: String) {
    }

    override fun reportFailed() {
    }

    override fun reportSuccess() {
    }
}
