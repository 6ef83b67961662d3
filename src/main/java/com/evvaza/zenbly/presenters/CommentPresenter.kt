/*
 * Fetches the comments of a feed post and posts a new comment through FeedsManager, reporting each
 * outcome to a CommentsView. Both requests follow the same pattern. Success calls only a
 * no-argument view method, so the response payload is not passed on. Failure or an expired session
 * shows the message and calls the matching failed method.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.FeedsManager

class CommentPresenter(baseActivity: BaseActivity):BasePresenter<CommentPresenter.CommentsView>(baseActivity){
    var id: Int?=null
    interface CommentsView:BasePresenter.BaseView
    {
        fun commentsSuccess()
        fun commentsFailed()
        fun postcommentSuccess()
        fun postcommentFailed()

    }
    /**
     * postid may be null and is forwarded unchanged; nothing here checks it.
     */
    fun getComments(postid:Int?)
    {

        FeedsManager(baseActivity,object : WebInterface.CallBack
        {
            override fun onSuccess(result: APIResult<*>) {
                view?.commentsSuccess()
            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.commentsFailed()
            }

            // Here the failed signal comes before the error message, the reverse of onFail, so a
            // view that depends on call order sees the two cases differently.
            override fun onSessionExpire(message: String) {
                view?.commentsFailed()
                view?.showError(message)
            }
        }).getComments(postid)
    }
    fun commentFeed(postid:Int?,comment:String)
    {
        FeedsManager(baseActivity,object : WebInterface.CallBack
        {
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
        }).commentFeed(postid,comment)
    }

}
