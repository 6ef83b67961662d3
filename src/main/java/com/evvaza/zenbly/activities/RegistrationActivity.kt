/*
 * Runs the sign-up web flow inside an in-app WebView and sends the user to login when it
 * completes. onCreate configures the WebView, shows a shimmer placeholder and loads the address
 * passed in the "url" extra. When each page finishes, the shimmer stops and the page address is
 * compared with successurl. An exact match calls showLogin, which after two seconds closes this
 * screen and opens LoginActivity.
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
import android.widget.ImageView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.start

import java.io.File

/**
 * Silences warnings for the deprecated app-cache setters and the no-argument Handler constructor
 * used below.
 */
@Suppress("DEPRECATION")
class RegistrationActivity : BaseActivity() {

    var  url:String = ""

    var successurl:String? =" "

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.registration_webview)
        val appbar: AppBarLayout = findViewById(R.id.tcappbar)
        appbar.setOutlineProvider(null);

        val shimmerFrame: ShimmerFrameLayout? =
            findViewById(com.evvaza.zenbly.R.id.shimmerFrameLayout_Tclist)
        shimmerFrame?.startShimmerAnimation()



        val webView = findViewById<WebView>(R.id.registrationwebView)
        val webSettings: WebSettings = webView.getSettings()
        webSettings.javaScriptEnabled = true


        // LOAD_DEFAULT serves cached responses when their cache headers allow it, and uses the
        // network otherwise.
        webSettings.setAppCacheEnabled(true)
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        val cacheDir: File = this.getCacheDir()

        webSettings.setAppCachePath(cacheDir.getPath())

        webSettings.setBlockNetworkImage(false)

        webSettings.loadsImagesAutomatically = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true)  // api 26
        }

        webSettings.useWideViewPort = true;

        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webSettings.mediaPlaybackRequiresUserGesture = false

        webSettings.domStorageEnabled = true

        webSettings.setSupportMultipleWindows(true)

        webSettings.setLoadWithOverviewMode(true)

        webSettings.setAllowContentAccess(true)

        webSettings.setGeolocationEnabled(true)

        webSettings.setAllowUniversalAccessFromFileURLs(false)

        webSettings.setAllowFileAccessFromFileURLs(false)

        webSettings.allowFileAccess = false


        webView.setFitsSystemWindows(true)

        findViewById<WebView>(R.id.registrationwebView).setLayerType(View.LAYER_TYPE_HARDWARE, null);


        val extras = intent.extras
        // If the extra is missing, this becomes the text "null", because toString on a null
        // String? returns "null".
        url = extras?.getString("url").toString()

        successurl = "https://app.example/auth/registeration-success"


        findViewById<WebView>(R.id.registrationwebView).loadUrl(url)

        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Every navigation, including tapped links, loads in this same WebView instead of
                // going to another app.
                view.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                ZenLog.i("array", "+$url")
            }

            override fun onPageFinished(view: WebView, url: String) {
                val shimmerFrame: ShimmerFrameLayout? =
                    findViewById(com.evvaza.zenbly.R.id.shimmerFrameLayout_Tclist)
                // This runs for every finished page, and the first one ends the placeholder and
                // reveals the WebView.
                shimmerFrame?.stopShimmerAnimation()
                findViewById<WebView?>(R.id.registrationwebView)?.setVisibility(View.VISIBLE)
                ZenLog.i("array", "+$url")

                // This is plain string equality, so the success address with a trailing slash,
                // query string or fragment will not match.
                if(url == successurl){
                    showLogin()
                }
            }
        })

        var tv_back: ImageView? = findViewById(R.id.tv_signupback)
        tv_back?.setOnClickListener {
            onBackPressed()
        }


    }

    private fun showLogin() {
        // The no-argument Handler posts to the current thread's looper, here the main thread. The
        // 2000 ms delay keeps the success page on screen before the switch.
        Handler().postDelayed(Runnable {
            finish()
            start(this, LoginActivity::class.java)
        }, 2000)
    }

    override fun homedata(data: Member) {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }


}
