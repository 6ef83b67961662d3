/*
 * Connects the home feed screen to the feeds backend, using two kinds of method. The click and
 * navigation methods only forward their arguments to the attached view. The network methods each
 * build a fresh FeedsManager with an anonymous callback, start one request and turn the outcome
 * into view calls. Session-expiry handling differs per request: getFeeds logs out on the exact
 * message "Token is not valid", likeFeed, deleteFeeds and both report methods drop that message,
 * and getStories and commentFeed pass every expiry message to the view.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.FollowersModel
import com.evvaza.zenbly.models.ReportResponse
import com.evvaza.zenbly.models.feeds.FeedData
import com.evvaza.zenbly.models.feeds.Feeds
import com.evvaza.zenbly.models.feeds.Stories
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.FeedsManager

class HomefeedsPresenter(baseActivity: BaseActivity) : BasePresenter<HomefeedsPresenter.HomefeedsView>(baseActivity) {
    /**
     * Filled once at construction from the stored profile.
     */
    var gym_id: Int? = null
    var creche_id: Int? = null
    var id: Int? = null
    var session_id: Int? = null

    init {
        // The ?. chain yields null when App.preference or its profile is null, so gym_id stays
        // null instead of throwing.
        gym_id = App.preference?.profile?.gymId

    }

    /**
     * This method and the forwarding methods below send no request; when no view is attached, view
     * is null and the call is dropped.
     */
    fun showPostFeed(firebaseimageurl: String) {
        view?.showPostFeed(firebaseimageurl)
    }

    fun showMember(id: Int, name: String) {
        view?.showMember(id, name)
    }

    /**
     * Only hands the item and its details to the view; the server-side removal is the separate
     * deleteFeeds call.
     */
    fun deleteFeed(id: Int, position: Int, createdByUserId: Int, isReported: Int, itemAtPosition: FeedData) {
        view?.deleteFeed(id,position,createdByUserId,isReported,itemAtPosition)
    }

    fun showStory(position: Int) {
        view?.showStory(position)
    }

    fun showLikes(id: Int?) {
        view?.showLikes(id)

    }

    fun showComments(id: Int?, position: Int, commentCount: Int?) {
        view?.showComments(id, position, commentCount)
    }

    fun addComments(position: Int) {
        view?.addComments(position)
    }

    fun likeClicked(id: Int?) {
        view?.likeClicked(id)
    }

    fun shareURL(feedid: Int?) {
        view?.shareURL(feedid)
    }

    /**
     * Requests one page of the feed and expects the callback result to hold a Feeds object; any
     * other type would fail the cast with ClassCastException.
     */
    fun getFeeds(page: Int) {

        FeedsManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                val feeds = result.result as Feeds
                view?.feedsSuccess(feeds)

            }

            // The error is shown first, then feedsFailed.
            override fun onFail(message: String) {
                view?.showError(message)
                view?.feedsFailed()
            }

            override fun onSessionExpire(message: String) {

                // Exact string match: only this literal message logs the user out. Any other
                // expiry text is treated like a normal failure, with feedsFailed called before
                // showError.
                if (message == "Token is not valid") {
                    baseActivity?.logout()
                } else {
                    view?.feedsFailed()
                    view?.showError(message)
                }
            }

        }).getFeeds(page)
    }

    /**
     * Same flow as getFeeds for stories, except that expiry never logs out here and every expiry
     * message reaches the view.
     */
    fun getStories(pagecount: Int) {

        FeedsManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                val stories = result.result as Stories
                view?.storiesSuccess(stories)

            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.storiesFailed()
            }

            override fun onSessionExpire(message: String) {
                view?.storiesFailed()
                view?.showError(message)

            }

        }).getStories(pagecount)
    }

    /**
     * Contract the home screen implements: outcome callbacks for each request plus the targets of
     * the forwarding methods above.
     */
    interface HomefeedsView : BaseView {
        fun feedsSuccess(data: Feeds)
        fun feedsFailed()
        fun storiesSuccess(data: Stories)
        fun storiesFailed()
        fun showFollowers(followers: List<FollowersModel>)
        fun likesSuccess()
        fun likesFailed()
        fun postcommentSuccess()
        fun postcommentFailed()
        fun showLikes(id: Int?)
        fun showComments(id: Int?, position: Int, commentCount: Int?)
        fun likeClicked(id: Int?)
        fun shareURL(feedid: Int?)
        fun addComments(position: Int)
        fun showStory(position: Int)
        fun showMember(id: Int, name: String)
        fun deleteFeed(id: Int, position: Int, createdByUserId: Int, isReported: Int, itemAtPosition: FeedData)
        fun showPostFeed(firebaseimageurl: String)
        fun reportFailed()
        fun reportSuccess()
    }

    /**
     * The success result is ignored, so the view gets no confirmation of the like. Only errors are
     * surfaced.
     */
    fun likeFeed(postid: Int?) {

        FeedsManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {

            }

            override fun onFail(message: String) {
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                // The token-invalid message is swallowed without any view call; all other expiry
                // messages are shown.
                if (message != "Token is not valid") {
                    view?.showError(message)
                }
            }

        }).likeFeed(postid)
    }

    /**
     * The outcome reaches the view on every path: postcommentSuccess on success, and
     * postcommentFailed plus an error on failure or any expiry.
     */
    fun commentFeed(postid: Int?, comment: String) {

        FeedsManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.postcommentSuccess()

            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.postcommentFailed()

            }

            override fun onSessionExpire(message: String) {
                view?.postcommentFailed()
                view?.showError(message)
            }

        }).commentFeed(postid, comment)
    }

    /**
     * type is passed through unchanged to FeedsManager. Outcome handling matches likeFeed: silent
     * on success and on the token-invalid message.
     */
    fun deleteFeeds(id: Int?, type: String) {
        FeedsManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {

            }

            override fun onFail(message: String) {
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                if (message != "Token is not valid") {
                    view?.showError(message)
                }
            }

        }).deleteFeeds(id, type)
    }

    fun reportFeeds(id: Int?) {
        FeedsManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // is_reported picks the toast: true shows "Post reported successfully", false
                // shows "Report removed successfully", and null shows none. reportSuccess is
                // called in all three cases.
                val data = result.result as ReportResponse
                data.is_reported?.let { isreported ->
                    if (isreported) {
                        showToast("Post reported successfully")
                    } else {
                        showToast("Report removed successfully")
                    }
                }
                view?.reportSuccess()
            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.reportFailed()
            }

            // On the token-invalid message nothing reaches the view, so reportFailed is not called
            // either.
            override fun onSessionExpire(message: String) {
                if (message != "Token is not valid") {
                    view?.showError(message)
                    view?.reportFailed()
                }
            }

        }).reportFeeds(id)
    }

    /**
     * Same flow as reportFeeds, with story wording in the success toast.
     */
    fun reportStories(id: Int?) {
        FeedsManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                val data = result.result as ReportResponse
                data.is_reported?.let { isreported ->
                    if (isreported) {
                        showToast("Story reported successfully")
                    } else {
                        showToast("Report removed successfully")
                    }
                }
                view?.reportSuccess()
            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.reportFailed()
            }

            override fun onSessionExpire(message: String) {
                if (message != "Token is not valid") {
                    view?.showError(message)
                    view?.reportFailed()

                }
            }

        }).reportFeeds(id)
    }

}
