/*
 * Runs the launch screen. It starts a ripple animation, and when an access token is saved it asks
 * SplashPresenter for the profile and, if a stored report list is non-empty, for the analytics
 * graph. After a fixed 6 second delay it routes to the walkthrough on first install, to login
 * without a token, or to home. When the app security lock is enabled it shows the device
 * credential prompt before home. homedata saves the returned graph only when no report list is
 * stored.
 */
package com.evvaza.zenbly.activities

import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.skyfishjy.library.RippleBackground
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.SplashPresenter
import com.evvaza.zenbly.utils.start

class SplashActivity : BaseActivity(), SplashPresenter.SplashView {
    var reportarrayvalues=mutableListOf<String>()
    private val CODE_AUTHENTICATION_VERIFICATION = 241
    lateinit var presenter: SplashPresenter
    var km: KeyguardManager?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        presenter= SplashPresenter(this)
        presenter.attachView(this)
        km = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        getutcoffset()
        findViewById<RippleBackground>(R.id.ripple).startRippleAnimation()
        showLoading()
        // These requests are sent right away, so they run during the 6 second wait rather than
        // after it.
        Is_AlreadyLogin()


        }

    private fun Is_AlreadyLogin(){
        if (!App.preference?.accessToken.isNullOrEmpty()) {
            presenter.fetchProfile()
            if((App.preference?.reportarray?.size ?: 0) > 0){

                // The non-null assertion holds because the size check above passes only when the
                // list exists with at least one entry.
                presenter.reportarray=App.preference?.reportarray!!
                presenter.getAnalyticsGraph()
            }

            }

    }

    private fun showLoading() {

        Handler().postDelayed({
            // The isFinishing check skips routing if the activity was already closed during the
            // delay, for example by Back.
            if (!isFinishing) isFirstInstall()

        }, 6000)
    }

    private fun isFirstInstall(){
        // An empty result from is_firstInstall() opens the walkthrough; any other value, including
        // null when App.preference is missing, goes on to the token check.
        if(App.preference?.is_firstInstall()==""){
            start(WalkthroughActivity::class.java)
            finish()
        }else{
            Is_AlreadyLoginOrNot()
        }
    }

    private fun Is_AlreadyLoginOrNot() {
        if (App.preference?.accessToken.isNullOrEmpty()) {
            showLogin()
        } else {
            when (App.preference?.appsecurityLock) {
                "isEnabled" -> {
                    val isDeviceSecure = km?.isKeyguardSecure!!
                    if (isDeviceSecure) {
                        showSecurityLock()
                    } else {
                        // The lock is on but the device has no secure lock screen, so the setting
                        // is cleared and later launches go straight home.
                        App.preference?.appsecurityLock = ""
                        showHome()
                    }
                }
                else -> {
                    showHome()
                }
            }
        }
    }

    private fun showSecurityLock() {
        startActivityForResult(
            km?.createConfirmDeviceCredentialIntent("Authentication required", "password")!!,
            CODE_AUTHENTICATION_VERIFICATION
        )
    }
    /**
     * Only this request code is handled: RESULT_OK opens home, RESULT_CANCELED closes the splash,
     * and any other result leaves it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == CODE_AUTHENTICATION_VERIFICATION) {
            showHome()
        } else {
            if (resultCode == RESULT_CANCELED && requestCode == CODE_AUTHENTICATION_VERIFICATION) {
                finish()
            }
        }
    }

    override fun latesthealthdata() {
    }

    override fun homedata(data: Member) {
        // The graph is stored only when the saved list exists and is empty; with a null preference
        // or list, size==0 is false and nothing is saved.
        if(App.preference?.reportarray?.size==0){
            data.graphdata?.let {
                App.preference?.analyticsgraph =it

            }
        }

    }

    override fun showHome() {

            start(Home1Activity::class.java)
            finish()


    }

    override fun showLogin() {
        start(LoginActivity::class.java)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun showpopup() {
    }
    override fun showupcomingsuggestion() {
    }
    private fun startAnimationcounter( startno:Int,endno:Int){

    }
}
