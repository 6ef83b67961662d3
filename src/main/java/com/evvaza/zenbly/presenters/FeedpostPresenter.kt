/*
 * Posts a feed entry built from fields the caller sets beforehand: comments, imageUrl and the two
 * display flags. The request is sent only when both flags are non-null; otherwise postFeed returns
 * without any request or view callback. Success calls postSuccess. A failure shows the error and
 * calls requestFailed, and an expiry with the exact token message logs out.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.FeedsManager

class FeedpostPresenter(baseActivity: BaseActivity?) : BasePresenter<FeedpostPresenter.FeedsposttView>(baseActivity)  {
    /**
     * Both this and display_in_stories must be non-null before postFeed, or nothing is sent.
     */
    var display_in_feeds:Boolean?=null
    var display_in_stories:Boolean?=null
    /**
     * Sent exactly as set; postFeed does not check for empty values.
     */
    var imageUrl:String=""
    var comments:String=""

    interface FeedsposttView: BasePresenter.BaseView{
        fun CommentEmpty()
        fun showUrlempty()
        fun postSuccess()
        fun requestFailed()
    }
    fun postFeed(){
        // The nested lets unwrap both flags to plain Booleans for postFeed; if either is null, the
        // whole block is skipped.
        display_in_feeds?.let { feeds ->
            display_in_stories?.let { stories ->
                FeedsManager(baseActivity, object : WebInterface.CallBack {
                    override fun onSuccess(result: APIResult<*>) {
                        view?.postSuccess()
                    }

                    override fun onFail(message: String) {
                        view?.showError(message)
                        view?.requestFailed()
                    }

                    override fun onSessionExpire(message: String) {
                        view?.showLoading(false)
                        // Any other expiry message is reported as a failed request with its text
                        // shown.
                        if (message.equals("Token is not valid")) {
                            baseActivity?.logout()
                        } else {
                            view?.requestFailed()
                            view?.showError(message)
                        }
                    }


                }).postFeed(comments, imageUrl, feeds, stories)
            }
        }

    }

}
