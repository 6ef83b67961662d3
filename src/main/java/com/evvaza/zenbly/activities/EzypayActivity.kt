/*
 * Opens a payment page in a WebView, built from the environment domain with the stored access
 * token, user id and gym id as query parameters. A shimmer placeholder runs until the page at that
 * exact URL finishes loading, and reaching the domain's ezypay/success page closes the activity.
 * Every link the page follows loads inside the same WebView. The remaining overrides are empty.
 */
package com.evvaza.zenbly.activities

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.facebook.shimmer.ShimmerFrameLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.getEnvironment
import kotlinx.android.synthetic.main.activity_ezypay.*

class EzypayActivity : BaseActivity() {


    // onCreate replaces this with the full page URL, and onPageFinished compares against it to
    // tell when the first page is ready.
    var weburl = " "
    var ezypaytokenvalue: String? = " "
    var gymid: String? = " "
    var userid: String? = " "

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ezypay)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        ezypayappbar?.outlineProvider = null
        shimmerFrameLayout_ezypay?.startShimmerAnimation()
        // JavaScript, DOM storage, multiple windows and geolocation are enabled, and file access,
        // including access from file URLs, is disabled.
        findViewById<WebView>(R.id.ezypaywebView).settings.apply {
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            setAppCachePath(cacheDir.path)
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = true
            // Text is drawn at 125 percent of normal size.
            textZoom = 125
            blockNetworkImage = false
            loadsImagesAutomatically = true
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
            allowFileAccessFromFileURLs = false
            allowFileAccess = false
        }
        findViewById<WebView>(R.id.ezypaywebView).fitsSystemWindows = true;
        findViewById<WebView>(R.id.ezypaywebView).setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ezypaytokenvalue = App.preference?.accessToken
        // Calling toString on a null id gives the text "null", so a missing profile still builds a
        // URL with user_id=null and gym_id=null.
        userid = App.preference?.profile?.userId.toString()
        gymid = App.preference?.profile?.gymId.toString()

        tv_back_payment?.setOnClickListener {
            onBackPressed()
        }


        // The domain is also reused below to recognise the success page.
        val domain = getEnvironment().domain
        // The domain is joined with no separator. With domain D, token T, user 5 and gym 9, this
        // gives D + "ezypay/add?access_token=T&user_id=5&gym_id=9".
        weburl = "" + domain + "ezypay/add?access_token=" + ezypaytokenvalue + "&user_id=" + userid + "&gym_id=" + gymid + ""
        findViewById<WebView>(R.id.ezypaywebView)?.loadUrl(weburl)

        findViewById<WebView>(R.id.ezypaywebView)?.webViewClient =
            object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    // the query string carries the access token, so it is left out of the log
                    ZenLog.i("array", "+" + url.substringBefore("?") + "")
                }
                // Loading the URL here and returning true keeps every navigation, redirects
                // included, inside this WebView rather than handing it to another app.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return true
                }
                override fun onPageFinished(view: WebView, url: String) {

                    // The match must be exact: if the first load ends on a redirected URL, the
                    // placeholder stays visible and the WebView is not shown by this branch.
                    if (url == weburl) {
                        findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout_ezypay)?.stopShimmerAnimation()
                        findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout_ezypay)?.visibility = View.GONE
                        findViewById<WebView>(R.id.ezypaywebView)?.visibility = View.VISIBLE
                    }
                    // Reaching the success page leaves the screen, and onBackPressed also calls
                    // finish.
                    if(url == "" + domain + "ezypay/success"){
                        onBackPressed()
                    }
                }
            }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun showpopup() {
    }

    override fun showupcomingsuggestion() {}

    override fun onResume() {
        super.onResume()
    }

    override fun homedata(data: Member) {
    }

    override fun latesthealthdata() {}
}
