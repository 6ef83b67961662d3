/*
 * Hosts a checkout page in a WebView and, once the page reaches a success address, saves the
 * lead's stored password through the presenter, retrying on failure before moving on to a
 * registration-success screen. The checkout URL arrives in the "url" extra, and the WebViewClient
 * inspects every finished page, sending the user to login on the failure address or starting the
 * save on a success address. The presenter answers through success() or failed(count), and
 * loopcount carries the attempt number from each failure into the next savePassword call. The
 * loading indicator switched on when saving starts is switched off by success() or by the final
 * failure.
 */
package com.evvaza.zenbly.activities

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.PrivacypolicyPresenter
import com.evvaza.zenbly.utils.getEnvironment
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.payment_webview.*

class PaymentwebviewActivity : BaseActivity(), PrivacypolicyPresenter.PrivacypolicyView {

    lateinit var presenter: PrivacypolicyPresenter
    // Attempt number sent to savePassword; it is 0 for the first save and becomes count + 1 after
    // each reported failure.
    var loopcount =0
    var progressBar : ProgressBar?=null


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_webview)

        privacypolicyappbar.outlineProvider = null

        // The lateinit presenter must be set here, before loadUrl below, because onPageFinished
        // calls presenter.savePassword.
        presenter = PrivacypolicyPresenter(this)
        presenter.attachView(this)

        // The please-wait text stays up until a page finishes loading.
        textView28.visibility = View.INVISIBLE
        tv_pleasewait.visibility = View.VISIBLE

        privacywebView.settings.javaScriptEnabled = true
        privacywebView.settings.setAppCacheEnabled(true)
        privacywebView.settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        privacywebView.settings.setAppCachePath(cacheDir.path)
        privacywebView.settings.setSupportZoom(true)
        privacywebView.settings.setBuiltInZoomControls(true)
        privacywebView.settings.setDisplayZoomControls(true)
        privacywebView.settings.textZoom = 125
        privacywebView.settings.blockNetworkImage = false

        privacywebView.settings.setLoadsImagesAutomatically(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            privacywebView.settings.safeBrowsingEnabled = true
        }

// Enable responsive layout
        privacywebView.settings.useWideViewPort = true
        privacywebView.settings.loadWithOverviewMode = true

// Allow JavaScript to open windows
        privacywebView.settings.javaScriptCanOpenWindowsAutomatically = true

// Configure media and storage settings
        privacywebView.settings.mediaPlaybackRequiresUserGesture = false
        privacywebView.settings.domStorageEnabled = true


        // Allow opening multiple windows.
        privacywebView.settings.setSupportMultipleWindows(true)

        // Load pages in overview mode.
        privacywebView.settings.setLoadWithOverviewMode(true)

        // Allow the WebView to access content from other content providers on the device.
        privacywebView.settings.setAllowContentAccess(true)

        // Enable geolocation in the WebView.
        privacywebView.settings.setGeolocationEnabled(true)

        // JavaScript in file URLs may not reach other origins.
        privacywebView.settings.setAllowUniversalAccessFromFileURLs(false)

        // The WebView may not read files from the file system.
        privacywebView.settings.setAllowFileAccess(false)

// Fit system windows and use hardware rendering
        privacywebView.fitsSystemWindows = true
        privacywebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        val bundle = intent.extras
        // A missing bundle or "url" extra gives an empty string, which is still passed to loadUrl.
        val paymenturl = bundle?.getString("url")?:""
        privacywebView.loadUrl(paymenturl)

        // Prefix for the exact-match registration addresses checked in onPageFinished; an absent
        // domain becomes an empty string, so those checks then compare against the bare paths.
        val baseDomain = getEnvironment().domain?:""

        privacywebView.webViewClient = object : WebViewClient() {
            // Loads every requested address in this same WebView and returns true, keeping
            // navigation from the checkout page inside the app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            // Runs for each finished page, so the please-wait text is hidden and the WebView shown
            // on every load, not only the first.
            override fun onPageFinished(view: WebView, url: String) {
                tv_pleasewait.visibility = View.GONE
                privacywebView?.visibility = View.VISIBLE
                // The failure address must match exactly, with no extra path or query after it.
                if (url==baseDomain+"auth/registeration-failed"){

                    showToast("Registration Failed,Please try again")
                    ShowLogin()
                }
                else{
                    // Payment completed: save the password for the lead
                    if (url.contains("/mobile?uref=") || url.contains("/mobile/?invoiceId=") || url==baseDomain+"auth/registeration-success") {
                        // Both values come from stored preferences and may be null; they are
                        // passed to savePassword unchanged.
                        val leadid = App.preference?.lead?.leadid?.toInt()
                        val password = App.preference?.getPass()
                        presenter.savePassword(leadid, password, loopcount)
                        // The indicator is switched on after the request is sent and is switched
                        // off only in success() or after the last failed retry.
                        showLoading(true)
                    }
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

            }
        }
    }

    private fun ShowLogin() {
        start(LoginActivity::class.java)
        finish()
    }

    private fun showSuccessRegistration() {
        val handler = Handler()
        // Waits 2000 ms before opening RegistrationSuccessActivity and finishing this screen.
        handler.postDelayed({
            start(RegistrationSuccessActivity::class.java)
            finish()
        }, 2000)
    }

    override fun success() {
        showLoading(false)
        showSuccessRegistration()
    }

    override fun failed(count: Int) {
        // The next attempt number is stored before deciding whether to retry, so the retry call
        // below and any later one both see it.
        loopcount = count + 1
        // Retry saving the password a limited number of times
        if (count < 4) {
            val leadid = App.preference?.lead?.leadid?.toInt()
            val password = App.preference?.getPass()
            presenter.savePassword(leadid, password, loopcount)
        } else {
            showLoading(false)
            showToast("Registration Failed,Please try again")
        }
    }

    // The privacy-policy callbacks of the view interface are left empty because this screen only
    // uses the password-save results.
    override fun showPrivacylisturl() {}

    override fun showPrivacypolicyfailed() {}

    override fun homedata(data: Member) {

    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }
}
