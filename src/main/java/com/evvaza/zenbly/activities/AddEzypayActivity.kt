/*
 * Opens the server's ezypay/add page in a WebView to add a payment method, passing the cached
 * access token, user id and gym id in the query, plus the transaction id when opened from a
 * transaction. onPageFinished drives the flow: a finished load of the exact start URL swaps the
 * shimmer placeholder for the page, and a finished load of the domain's ezypay/success page ends
 * the screen. A transaction caller then gets RESULT_OK with the transaction id and payment id; any
 * other caller just goes back.
 */
package com.evvaza.zenbly.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.utils.getEnvironment
import kotlinx.android.synthetic.main.activity_ezypay.*

class AddEzypayActivity : BaseActivity() {
    var weburl: String = " "
    var ezypaytokenvalue: String? = " "
    var gymid: String? = " "
    var userid: String? = " "
    var id: String? = " "
    var frompage: String? = " "
    var ezyapay_paymentid: String? = " "

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ezypay)
        // Window-level hardware acceleration goes with the hardware layer set on the WebView
        // below.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );

        ezypayappbar?.outlineProvider = null
        shimmerFrameLayout_ezypay?.startShimmerAnimation()
        ezypaywebView.settings.apply {
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            setAppCachePath(cacheDir.path)
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = true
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
            allowFileAccess = false
        }
        ezypaywebView?.fitsSystemWindows = true
        ezypaywebView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // A null token or id is interpolated as the text "null" in the URL.
        ezypaytokenvalue = App.preference?.accessToken
        userid = App.preference?.profile?.userId.toString()
        gymid = App.preference?.profile?.gymId.toString()
        tv_back_payment?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    onBackPressed()
                }
            }
        )
        id = intent.extras?.getString("id")
        frompage = intent.extras?.getString("from_page")
        // Paths are appended directly after this value, e.g. domain D gives
        // "Dezypay/add?access_token=…".
        val currentDomain = getEnvironment().domain


        if (frompage == "transaction") {
            // The payment id is read only for transaction callers; otherwise it stays " " and is
            // never returned.
            ezyapay_paymentid = intent.extras?.getString("ezypay_paymentid")
            weburl = "$currentDomain" + "ezypay/add?access_token=$ezypaytokenvalue&user_id=$userid&gym_id=$gymid&transaction_id=$id"
        } else {
            weburl =
                "$currentDomain" + "ezypay/add?access_token=$ezypaytokenvalue&user_id=$userid&gym_id=$gymid"
        }
        ezypaywebView?.loadUrl(weburl)
        ezypaywebView?.setWebViewClient(object : WebViewClient() {
            // Keeping every link inside this WebView lets onPageFinished see the success page.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Only a load that finishes on exactly weburl reveals the page; a load that ends
                // on a different address leaves the placeholder visible.
                if (url == weburl) {
                    shimmerFrameLayout_ezypay?.stopShimmerAnimation()
                    shimmerFrameLayout_ezypay?.visibility = View.GONE
                    ezypaywebView?.visibility = View.VISIBLE
                }
                // Exact comparison, so a success address carrying a query string does not match.
                if (url == "${currentDomain}ezypay/success") {
                    if (frompage == "transaction") {
                        val intent = Intent()
                        intent.putExtra("id", id)
                        intent.putExtra("ezypay_paymentid", ezyapay_paymentid)
                        setResult(RESULT_OK, intent);
                        finishpage()
                    } else {
                        onBackPressed()
                    }
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            }

        })
    }

    // Empty overrides of base-class hooks; this screen uses none of them.
    override fun homedata(data: Member) {
    }

    override fun latesthealthdata() {
    }

    override fun showpopup() {
    }

    override fun showupcomingsuggestion() {
    }

    // super normally finishes the activity; finish() is then called again.
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun finishpage() {
        finish()
    }

    override fun onResume() {
        super.onResume()
    }


}
