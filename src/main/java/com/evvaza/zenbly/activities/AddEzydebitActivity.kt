/*
 * Shows a web form where the member edits stored payment details, and closes once the account View
 * page starts to load. The form address is built from the environment's ezidebit_domain and the
 * gym's digital key and member's customer reference from the cached profile. A WebViewClient
 * watches page starts; on the View page it asks the presenter to update payment for the gym, then
 * either returns RESULT_OK with the transaction id or goes back. The presenter refetches the
 * profile in onCreate and again in every onResume, and calls back through updateFailed and
 * showstatus.
 */
package com.evvaza.zenbly.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.AddezypayPresenter
import com.evvaza.zenbly.utils.getEnvironment
import kotlinx.android.synthetic.main.activity_webview.*

class AddEzydebitActivity : BaseActivity(), AddezypayPresenter.AddezypayView {
    lateinit var presenter: AddezypayPresenter
    var ezidebit_customer_reference: String? = " "
    var ezidebit_digital_key: String? = " "
    var weburl: String = " "
    var id: String? = " "
    var frompage: String? = " "
    var static_eziedebitsuccess_weburl: String? = " "
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        presenter = AddezypayPresenter(this)
        presenter.attachView(this)

        ezidebitappbar?.outlineProvider = null
        shimmerFrameLayout_ezidebit?.startShimmerAnimation()
        presenter.fetchProfile()
        // Kotlin's toString on a null value gives the text "null", so a missing profile or
        // reference puts "null" into the URL instead of leaving the " " default.
        ezidebit_customer_reference = App.preference?.profile?.ezidebit_Customerreference.toString()
        ezidebit_digital_key =
            App.preference?.profile?.gym?.ezidebit_Digital_key.toString()
        // With domain D the edit page is "Dau/account/edit?dk=K&cr=C"; the path starts with "au/",
        // so D must end just before it.
        val ezidebitDomain = getEnvironment().ezidebit_domain ?: "https://widget.demo."
        weburl = "${ezidebitDomain}" +
                "au/account/edit?dk=" + "${ezidebit_digital_key}&cr=${ezidebit_customer_reference}"
        static_eziedebitsuccess_weburl =
            "${ezidebitDomain}" +
                    "au/account/View?dk=${ezidebit_digital_key}&cr=${ezidebit_customer_reference}"
        // Either extra may be null; only a from_page equal to "transaction" changes how the screen
        // closes.
        id = intent.extras?.getString("id")
        frompage = intent.extras?.getString("from_page")
        tv_back?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    onBackPressed()
                }
            }
        )
        // Without a cached profile the gym id sent to the presenter is 0.
        val gymid: Int = App.preference?.profile?.gymId ?: 0
        webView.settings.apply {
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            setAppCachePath(cacheDir.path)
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = true
            // 125 renders page text at 125% of normal size.
            textZoom = 125
            blockNetworkImage = false
            loadsImagesAutomatically = true
            // safeBrowsingEnabled exists only from API 26 (O), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                safeBrowsingEnabled = true
            }
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            mediaPlaybackRequiresUserGesture = false
            domStorageEnabled = true
            setSupportMultipleWindows(true)
            loadWithOverviewMode = true
            allowContentAccess = true
            setGeolocationEnabled(true)
            allowUniversalAccessFromFileURLs = false
            allowFileAccess = false
        }
        webView?.fitsSystemWindows = true
        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView?.loadUrl(weburl)
        webView?.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // The account view page is shown once the payment details have been saved
                if (url.contains("${ezidebitDomain}au/account/View?dk=")) {
                    Toast.makeText(applicationContext, "Payment Details Updated Successfully", Toast.LENGTH_SHORT).show();
                    presenter.updatepayment(gymid)
                    // A transaction caller receives the id back with RESULT_OK; other callers just
                    // see the screen close.
                    if (frompage == "transaction") {
                        val intent = Intent()
                        intent.putExtra("id", id)
                        setResult(RESULT_OK, intent);
                        finishpage()
                    } else {
                        onBackPressed()
                    }
                }
            }

            // Loading every link in this WebView keeps navigation, including the redirect to the
            // View page, inside the screen where onPageStarted can see it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
            // Runs after every page load; hiding the placeholder again has no further effect.
            override fun onPageFinished(view: WebView, url: String) {
                shimmerFrameLayout_ezidebit?.stopShimmerAnimation()
                shimmerFrameLayout_ezidebit?.visibility = View.GONE
                webView?.visibility = View.VISIBLE
            }

        })
    }

    private fun finishpage() {
        finish()
    }

    override fun updateFailed() {
        onBackPressed()
    }

    // Empty overrides required by the view interface; this screen shows nothing for them.
    override fun homedata(data: Member) {
    }

    override fun latesthealthdata() {
    }

    override fun showpopup() {
    }

    override fun showupcomingsuggestion() {
    }

    // super normally finishes the activity already; finish() is called again after it.
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so the first open fetches the profile twice.
        presenter.fetchProfile()
    }

    // Sets the result for the caller but leaves the screen open.
    override fun showstatus() {
        val intent = Intent()
        intent.putExtra("id", id)
        setResult(RESULT_OK, intent)
    }
}
