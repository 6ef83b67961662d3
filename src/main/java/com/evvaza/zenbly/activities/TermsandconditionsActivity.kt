/*
 * Shows a terms-and-conditions page in a WebView, with a shimmer placeholder until loading ends.
 * onCreate attaches a TcPresenter, starts the shimmer, asks it for the URL and then configures the
 * WebView. showTcurl loads the URL stored in App.preference, and showTcfailed stops the shimmer
 * and shows the WebView instead. The WebViewClient keeps link navigation inside the view and
 * reveals the page when loading finishes. onDestroy detaches the presenter.
 */
package com.evvaza.zenbly.activities

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.TcPresenter
import com.evvaza.zenbly.utils.ZenLog

class TermsandconditionsActivity : BaseActivity(),TcPresenter.tcView {

    lateinit var presenter: TcPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tc_webview)

        // A null outline provider stops the app bar from casting its elevation shadow.
        findViewById<AppBarLayout>(R.id.tcappbar)?.outlineProvider = null

        presenter = TcPresenter(this)
        // The view is attached before getTcurl so the presenter has a view to call back.
        presenter.attachView(this)
        findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout_Tclist)?.startShimmerAnimation()
        presenter.getTcurl()

        val webView = findViewById<WebView>(R.id.tcwebView)

        webView.getSettings().setJavaScriptEnabled(true)
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.setAppCachePath(cacheDir.path)

        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = true

        // Renders page text at 125% of the default size.
        webView.settings?.textZoom = 125
        webView.settings?.blockNetworkImage = false
        webView.settings?.loadsImagesAutomatically = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.settings?.safeBrowsingEnabled = true
        }
        // Together with overview mode, lays the page out at its own viewport width and zooms out
        // to fit the screen.
        webView.settings?.useWideViewPort = true
        webView.settings?.loadWithOverviewMode = true

        webView.settings?.javaScriptCanOpenWindowsAutomatically = true
        webView.settings?.mediaPlaybackRequiresUserGesture = false
        webView.settings?.domStorageEnabled = true

        webView.settings?.setSupportMultipleWindows(false)
        webView.settings?.loadWithOverviewMode = true

        webView.settings?.allowContentAccess = true
        webView.settings?.setGeolocationEnabled(true)
        webView.settings?.allowUniversalAccessFromFileURLs = false
        webView.settings?.allowFileAccessFromFileURLs = false
        webView.settings?.allowFileAccess = false

        webView?.setFitsSystemWindows(true)

        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        findViewById<LinearLayout>(R.id.tv_back_terms)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        webView?.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
                ZenLog.i("array","onPageStarted+   $url")
            }


            // Keep navigation inside this WebView instead of handing off to a browser
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true tells the WebView the URL was handled, so only this loadUrl call
                // loads it.
                view.loadUrl(url)
                ZenLog.i("array","shouldOverrideUrlLoading+   $url")
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Runs after every finished page, including later link navigations, so the first
                // completed load ends the shimmer and shows the page.
                findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout_Tclist)?.stopShimmerAnimation()
                findViewById<WebView>(R.id.tcwebView)?.visibility = View.VISIBLE
                ZenLog.i("array","onPageFinished+   $url")
            }

        })

    }

    /**
     * The empty overrides only satisfy TcPresenter.tcView; this screen does nothing for them.
     */
    override fun showpopup() {

    }

    override fun showupcomingsuggestion() {

    }

    override fun homedata(data: Member) {

    }

    override fun latesthealthdata() {

    }

    override fun showTcurl() {
        val webView = findViewById<WebView>(R.id.tcwebView)
        webView?.let {
            // Reads the URL from App.preference, not from a callback argument, and falls back to
            // "" when the preference or its tcurl is null.
            it.loadUrl(App.preference?.tcurl ?: "")
        }
    }

    override fun showTcfailed() {
        findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout_Tclist)?.stopShimmerAnimation()
        // On failure the WebView is still shown, so its current content becomes visible.
        findViewById<WebView>(R.id.tcwebView)?.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Also reached from the back button set in onCreate.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view attached in onCreate.
        presenter.detachView()
    }
}
