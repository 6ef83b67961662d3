/*
 * Loads a trainer's profile and follows or unfollows a user, reporting each result to
 * TrainerprofileView. Each action builds its own manager with a callback: ProfileManager for the
 * profile, FollowManager for the follow changes. On the invalid-token message, the profile load
 * stays silent, while the follow actions log out through the activity. Both follow actions also
 * hide the loading indicator when they fail.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.user.TrainerModel
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.FollowManager
import com.evvaza.zenbly.network.endpoints.ProfileManager

class TrainerproflePresenter(baseActivity: BaseActivity) :
    BasePresenter<TrainerproflePresenter.TrainerprofileView>(baseActivity) {

 /**
  * The id is passed on as nullable without a check, unlike the follow methods.
  */
 fun  getTrainer(trainerid :Int?){

     ProfileManager(baseActivity, object : WebInterface.CallBack {
      override fun onSuccess(result: APIResult<*>) {
       // A response that is not a TrainerModel reaches the view as null.
       val data = result.result as? TrainerModel
           view?.showTrainerdata(data)
      }

      override fun onFail(message: String) {
          view?.showError(message)
      }

      // An expired invalid token produces no message and no view callback for the profile load.
      override fun onSessionExpire(message: String) {
          if (message != "Token is not valid")
              view?.showError(message)
      }
     }).apply {
         this.getTrainer(trainerid)
     }
 }

    fun setFollows(userid:Int?){
      FollowManager(baseActivity , object :WebInterface.CallBack{
          override fun onSuccess(result: APIResult<*>) {
               view?.followedSuccess()

          }

          override fun onFail(message: String) {
              view?.showLoading(false)
              view?.showError(message)
          }

          override fun onSessionExpire(message: String) {
              view?.showLoading(false)

              // Only the exact invalid-token text logs out; any other expiry message is shown as
              // an error.
              if (message == "Token is not valid")
                  baseActivity?.logout()
              else view?.showError(message)
          }

      }).apply {
          // A null userid throws here before any request is sent.
          this.setFollows(userid!!)
      }
    }

    fun setunFollows(userid: Int?){
      FollowManager(baseActivity, object : WebInterface.CallBack{
          override fun onSuccess(result: APIResult<*>) {
              view?.unfollowedSuccess()
          }

          override fun onFail(message: String) {
              view?.showLoading(false)
              view?.showError(message)

          }

          // Same handling as setFollows: hide loading, then either log out or show the message.
          override fun onSessionExpire(message: String) {
             view?.showLoading(false)
              if(message=="Token is not valid")
                  baseActivity?.logout()
              else view?.showError(message)

          }

      }).apply {
          this.setunFollows(userid!!)
      }

    }


    interface  TrainerprofileView :BaseView{
        fun followedSuccess()
        fun unfollowedSuccess()
        fun showTrainerdata(data: TrainerModel?)

    }

}
