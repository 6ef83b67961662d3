/*
 * Shows the privacy policy in a WebView, with a shimmer placeholder while it loads. onCreate
 * creates and attaches the presenter, starts the shimmer and asks the presenter for the policy. It
 * then configures the WebView and sets a client that keeps followed links inside it. When the
 * presenter reports back through showPrivacylisturl, the stored URL is loaded, and onPageFinished
 * stops the shimmer and shows the page. The failure callback stops the shimmer and shows the
 * WebView with nothing loaded.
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.PrivacypolicyPresenter

class PrivacypolicywebviewActivity : BaseActivity(), PrivacypolicyPresenter.PrivacypolicyView {
    var progressBar: ProgressBar? = null
    /**
     * This screen ignores this presenter callback and the other empty callbacks below.
     */
    override fun failed(loopcount: Int) {

    }

    override fun success() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacypolicy_webview)
        val toolbar = findViewById<View>(R.id.privacypolicyappbar) as AppBarLayout
        // With no outline provider, the app bar casts no elevation shadow.
        toolbar.outlineProvider = null
        presenter = PrivacypolicyPresenter(this)
        // The view is attached before getPrivacypolicy, so the presenter can report back to this
        // activity.
        presenter.attachView(this)
        val shimmerFrameLayout = findViewById<View>(R.id.shimmerFrameLayout_Privacylist) as ShimmerFrameLayout?
        shimmerFrameLayout?.startShimmerAnimation()
        presenter.getPrivacypolicy()
        var webView = findViewById<WebView>(R.id.privacywebView)
        val settings = webView.settings;
        settings.javaScriptEnabled = true;
        settings.setAppCacheEnabled(true);

        settings.cacheMode = WebSettings.LOAD_DEFAULT;
        settings.setAppCachePath(this.getCacheDir().path);
        settings.setSupportZoom(true);

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        // Text is drawn at 125 percent of its normal size, so 16sp text shows as 20sp.
        settings.setTextZoom(125);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        // setSafeBrowsingEnabled exists only from API 26, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }
        settings.setUseWideViewPort(true);
        // With a wide viewport, this fits the page width to the screen when it first loads.
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.mediaPlaybackRequiresUserGesture = false;
        settings.domStorageEnabled = true;
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.allowContentAccess = true;
        settings.setGeolocationEnabled(true);
        // These three settings stop pages from reading local files through file URLs.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.allowFileAccess = false;

        findViewById<WebView>(R.id.privacywebView).fitsSystemWindows = true
        findViewById<WebView>(R.id.privacywebView).setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The back control in the layout uses the same path as the system back button.
        val llBack = findViewById<View>(R.id.tv_back_privacy) as LinearLayout?
        llBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        findViewById<WebView>(R.id.privacywebView).setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

            }

            // Keep every followed link inside this WebView
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                view.loadUrl(url)
                // Returning true cancels the WebView's own navigation, so the URL loaded above is
                // not loaded twice.
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // The shimmer is looked up again by id because the one from onCreate is a local
                // value.
                val shimmerFrameLayout = findViewById<View>(R.id.shimmerFrameLayout_Privacylist) as ShimmerFrameLayout?
                shimmerFrameLayout?.stopShimmerAnimation()
                val privacyWebView = findViewById<WebView>(R.id.privacywebView)
                privacyWebView?.visibility = View.VISIBLE
            }
        })

    }

    override fun homedata(data: Member) {

    }

    override fun showPrivacylisturl() {
        val privacyWebView = findViewById<WebView>(R.id.privacywebView)
        // If the preference store or its URL is null, an empty string is passed to loadUrl.
        privacyWebView.loadUrl(App.preference?.privacypolicyurl ?: "")
    }

    override fun showPrivacypolicyfailed() {
        // Stopping the shimmer on failure swaps the endless placeholder for the WebView, which has
        // no page loaded.
        val shimmerFrameLayout = findViewById<View>(R.id.shimmerFrameLayout_Privacylist) as ShimmerFrameLayout?
        shimmerFrameLayout?.stopShimmerAnimation()
        val privacyWebView = findViewById<WebView>(R.id.privacywebView)
        privacyWebView?.visibility = View.VISIBLE
    }

    override fun latesthealthdata() {


    }

    override fun showpopup() {

    }

    override fun showupcomingsuggestion() {

    }

    /**
     * This is assigned in onCreate, and any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: PrivacypolicyPresenter

    override fun onBackPressed() {
        super.onBackPressed()
        // Calls finish() after the default back handling.
        finish()
    }
}
