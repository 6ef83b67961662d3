/*
 * Shows a payment-details edit page for the signed-in member inside a WebView and reacts when
 * browsing reaches the account view page. onCreate builds the edit and view URLs from the
 * environment domain plus the stored profile's digital key and customer reference. It then
 * configures and loads the WebView and installs a client that keeps every navigation inside it.
 * When a page under the view path starts loading, a toast is shown and presenter.updatepayment is
 * called with the profile's gym id. The showhome and updateFailed callbacks both close the screen
 * through onBackPressed.
 */
package com.evvaza.zenbly.activities

import android.annotation.SuppressLint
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
import com.evvaza.zenbly.presenters.WebviewPresenter
import com.evvaza.zenbly.utils.getEnvironment

import kotlinx.android.synthetic.main.activity_webview.*

@Suppress("DEPRECATION")
class WebviewActivity : BaseActivity(), WebviewPresenter.WebviewView {
    lateinit var presenter: WebviewPresenter
    // Both start as a single space and are overwritten in onCreate; if the profile, gym or value
    // is missing, toString() on null gives the text "null", which then goes into the URLs.
    var ezidebit_customer_reference:String?=" "
    var ezidebit_digital_key:String?=" "
    var weburl:String=" "
    var static_eziedebitsuccess_weburl:String?=" "
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        presenter = WebviewPresenter(this)
        presenter.attachView(this)
        ezidebitappbar.setOutlineProvider(null);
        presenter.fetchProfile()
        tv_back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@WebviewActivity.onBackPressed()
            }
        })
        ezidebit_customer_reference=App.preference?.profile?.ezidebit_Customerreference.toString()
        ezidebit_digital_key= App.preference?.profile?.gym?.ezidebit_Digital_key.toString()
        // The same domain value is used to build both URLs and to recognise the view page in
        // onPageStarted, so the match always uses the same prefix as the URL built here.
        var ezidebit_domain=getEnvironment().ezidebit_domain
        if(ezidebit_domain==null){
            ezidebit_domain="https://widget.demo"
        }
       weburl=ezidebit_domain+"au/account/edit?dk="+ ezidebit_digital_key+"&cr="+ezidebit_customer_reference //edit url

        static_eziedebitsuccess_weburl =ezidebit_domain+"au/account/View?dk="+ezidebit_digital_key+"&cr="+ezidebit_customer_reference // success url

        shimmerFrameLayout_ezidebit?.startShimmerAnimation()
        // Falls back to 0 when no profile or gym id is stored; this is the value later sent with
        // updatepayment.
        val gymId: Int = App.preference?.profile?.gymId ?:0

        val webView = findViewById<WebView>(R.id.webView) //access the webview from xml
        val webSettings = webView.getSettings() // Controls the behavior of a WebView

        webSettings.setJavaScriptEnabled(true) // execute javascript
        webSettings.setAppCacheEnabled(true)
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        val path = cacheDir
        webSettings!!.setAppCachePath(path.path)
        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.setDisplayZoomControls(true)
        webSettings.setTextZoom(125)//allow zoom in or zoom outs


        webSettings.setBlockNetworkImage(false)
        webSettings.setLoadsImagesAutomatically(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.safeBrowsingEnabled = true // api 26
        }

        //below are to show the webpage exactly as if it was loaded up on desktop browsers
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.javaScriptCanOpenWindowsAutomatically = true //allow js
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.domStorageEnabled = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.loadWithOverviewMode = true
        webSettings.allowContentAccess = true

        webSettings.setGeolocationEnabled(true) //allow location
        webSettings.setAllowUniversalAccessFromFileURLs(false)
        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowFileAccess(false);
        webView.fitsSystemWindows=true
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null) //hardware acceleration
        webView.loadUrl(weburl) // load the defined url from all ezi configs

        webView.webViewClient = object : WebViewClient() {

            // Loads every requested URL in this same WebView and returns true, so links never hand
            // off to an outside browser and each new page passes through onPageStarted.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
            override fun onPageStarted(view: WebView, url: String,
                                       favicon: Bitmap?) {
                // Matches only the view path prefix with dk=, not the full view URL, so a redirect
                // to that page with any key or customer reference starts the update, once for each
                // time such a page starts loading.
                if (url!!.contains( ezidebit_domain+"au/account/View?dk=")){
                    Toast.makeText(applicationContext,"Payment Details Updated Successfully,Please wait for Redirection",Toast.LENGTH_SHORT).show()
                   presenter.updatepayment(gymId)
                }
            }


            override fun onPageFinished(view: WebView, url: String) {
                // Runs after every finished page, so the first load swaps the shimmer for the
                // WebView and later loads repeat the same settings with no visible change.
                shimmerFrameLayout_ezidebit?.stopShimmerAnimation()
                shimmerFrameLayout_ezidebit?.visibility=View.GONE
                webView?.visibility=View.VISIBLE
            }
        }
    }

    // Calling finish() after super makes sure the activity closes; showhome and updateFailed both
    // go through here to leave the screen.
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun showpopup() {

    }

    override fun latesthealthdata() {

    }

    override fun homedata(data:Member) {
    }

    override fun showhome() {
        onBackPressed()
    }
    override fun updateFailed() {
        onBackPressed()
    }
    override fun showupcomingsuggestion() {

    }

    // Refetches the profile each time the screen returns to the foreground; on first launch this
    // follows the fetch in onCreate, so the profile is requested twice.
    override fun onResume() {
        super.onResume()
        presenter.fetchProfile()
    }
}
