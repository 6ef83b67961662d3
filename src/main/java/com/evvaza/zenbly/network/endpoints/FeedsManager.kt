/*
 * Wraps the feed endpoints of the Retrofit API: each method builds a call from the shared
 * APIClient.retrofit instance and enqueues it asynchronously with a ZenblyCallback, returning
 * before the request finishes. The four getters copy a non-null response into App.preference, so
 * screens read the results from there once the callback has run, not from a return value. The
 * write methods ignore the body their callback receives. If retrofit is null, no call is built and
 * nothing is sent.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.DefaultResponse
import com.evvaza.zenbly.models.ReportResponse
import com.evvaza.zenbly.models.feeds.CommentRequest
import com.evvaza.zenbly.models.feeds.FeedsRequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

class FeedsManager(baseActivity: BaseActivity? = null, callBack: WebInterface.CallBack? = null) : WebInterface(baseActivity, callBack) {

    fun getFeeds(page: Int) {
        // create builds an APIs.Feed proxy on every call; the safe calls turn a null retrofit into
        // a null call, so the enqueue below is skipped.
        val getFeeds = APIClient.retrofit?.create(APIs.Feed::class.java)?.getFeeds(page)
        getFeeds?.enqueue(ZenblyCallback { res ->
            if (res != null)
                App.preference?.feedsList = res.feedlist
        })
    }

    fun getStories(pagecount: Int) {
        // The literal "stories" is sent as the first argument, along with the page count.
        val stories = APIClient.retrofit?.create(APIs.Feed::class.java)?.getStories("stories", pagecount)
        stories?.enqueue(ZenblyCallback { res ->
            if (res != null)
             App.preference?.storiesList = res.storieslist
        })
    }

    fun getComments(postid: Int?) {
        // A null postid is sent as 1, so the request always carries an id.
        val comments = APIClient.retrofit?.create(APIs.Feed::class.java)?.getComments(postid ?: 1)
        comments?.enqueue(ZenblyCallback { res ->
            if (res != null)
                App.preference?.comments = res
        })
    }

    fun getLikes(postid: Int?) {
        val likes = APIClient.retrofit?.create(APIs.Feed::class.java)?.getLikes(postid ?: 1)
        likes?.enqueue(ZenblyCallback { res ->
            if (res != null)
                App.preference?.likes = res
        })
    }

    fun commentFeed(postid: Int?, comment: String) {
        // The comment text is wrapped in a CommentRequest and sent as the request body.
        val comments = APIClient.retrofit?.create(APIs.Feed::class.java)?.commentFeed(postid ?: 1, CommentRequest(comment))
        comments?.enqueue(ZenblyCallback { _: DefaultResponse? -> })
    }

    fun likeFeed(postid: Int?) {
        val likes = APIClient.retrofit?.create(APIs.Feed::class.java)?.likeFeed(postid ?: 1)
        likes?.enqueue(ZenblyCallback { _: DefaultResponse? -> })
    }

    fun postFeed(plaintext: String?, imageurl:String?, displayInFeeds:Boolean, displayInStories: Boolean) {
        val post = APIClient.retrofit?.create(APIs.Feed::class.java)?.postFeed(FeedsRequest(plaintext, imageurl, displayInFeeds, displayInStories))
        post?.enqueue(ZenblyCallback { _: DefaultResponse? -> })
    }

    fun deleteFeeds(id: Int?, type: String) {
        // Unlike the other methods that take an id, id is passed on without a default, so a null
        // reaches the API interface as null.
        val delete = APIClient.retrofit?.create(APIs.Feed::class.java)?.deleteFeeds(id, type)
        delete?.enqueue(ZenblyCallback { _: DefaultResponse? -> })
    }

    fun reportFeeds(id: Int?) {
        val report = APIClient.retrofit?.create(APIs.Feed::class.java)?.reportFeeds(id ?: 1)
        // ReportResponse is the expected body type here, but it is ignored like the other write
        // responses.
        report?.enqueue(ZenblyCallback { _: ReportResponse? -> })
    }

}
