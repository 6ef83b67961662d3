/*
 * Shows the signed-in member's purchase list page by page and lets them retry failed payments from
 * it. onCreate sets up the list, two reusable dialogs and the scroll and refresh listeners, then
 * asks PurchasePresenter for page 1. The presenter answers through showPurchases, which replaces
 * the list on page 1, appends on later pages and advances pagecount. Retries arrive through retry,
 * updatePaymentmethod and ezypayRetry, show the processing dialog, and end in paymentRetryfailed
 * or paymentRetrySuccess; screens started for result with request codes 1 and 2 resume the retry
 * in onActivityResult.
 */
package com.evvaza.zenbly.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.ybq.android.spinkit.style.FadingCircle
import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.PurchaseAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.EndlessRecyclerViewScrollListenerVertical
import com.evvaza.zenbly.models.purchasehistory.Purchase
import com.evvaza.zenbly.models.purchasehistory.PurchaseHistoryModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.PurchasePresenter
import com.evvaza.zenbly.utils.displayImageFromUrl

class PurchaseHistory : BaseActivity(), PurchasePresenter.PurchaseView {

    var purchase_recyclerview: RecyclerView? = null
    private val purchaseAdapter = PurchaseAdapter()
    private var presenter: PurchasePresenter? = null
    /**
     * Next page number to request. It is set to 1 on create, on swipe refresh and in
     * refreshPurchase, and raised by one after each response that carries a list. For example, the
     * page 1 response makes it 2, so the next bottom scroll asks for page 2.
     */
    var pagecount: Int? = null
    private lateinit var scrollListener: EndlessRecyclerViewScrollListenerVertical
    var gymId: Int? = null
    /**
     * Both dialogs are built once here and reused on every show; their child views are looked up
     * again each time they are shown.
     */
    var ezidebitdialogue: Dialog? = null
    var processingdialogue: Dialog? = null
    var retry_button: TextView? = null
    var update_button: TextView? = null
    /**
     * Filled in by showprocessing; showRetryStatus reads these fields, so it relies on
     * showprocessing having run first.
     */
    var retry_progressbar: ProgressBar? = null
    var processinglayout: LinearLayout? = null
    var retrystatuslayout: LinearLayout? = null
    var retrystatus: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_history1)

        purchase_recyclerview = findViewById<View>(R.id.recyclerview_purchase) as RecyclerView

        presenter = PurchasePresenter(this)
        // Attached before the first showPurchases call so the presenter has a view to answer to.
        presenter?.attachView(this)

        purchaseAdapter.setPresenter(presenter)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        purchase_recyclerview?.layoutManager = layoutManager

        pagecount = 1

        setupToolbar()
        displayBackNavigation()

        val appbar: AppBarLayout? = findViewById(R.id.profile_appbar)
        appbar?.outlineProvider = null


        val shimmer : ShimmerFrameLayout? = findViewById(R.id.shimmer)
        // The placeholder animates until the first response arrives, when clearShimmer stops it.
        shimmer?.startShimmerAnimation()

        ezidebitdialogue = Dialog(this)
        ezidebitdialogue?.setContentView(R.layout.dialogue_ezidebit)

        processingdialogue = Dialog(this)
        processingdialogue?.setContentView(R.layout.dialogue_ezidebit_processing)

        if (presenter != null) {
            // Falls back to 0 when no profile is stored; the same gymId is reused by scroll loads,
            // swipe refresh and refreshPurchase.
            gymId = App.preference?.profile?.gymId ?: 0

            presenter?.showPurchases(gymId,pagecount)
        }

        setData()

        val nestedScrollView: NestedScrollView? = findViewById(R.id.nestedScrollView)

        nestedScrollView?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

                // The last child holds the content. Scrolling down counts as the bottom once
                // scrollY reaches content height minus viewport height: content 2000 and viewport
                // 800 trigger at scrollY 1200 or more.
                val view = v?.getChildAt(v.getChildCount() - 1)

                // load the next page once scrolled down to the bottom of the content
                if ((view != null) && (v != null) && (scrollY >= (view.getMeasuredHeight() - v.getMeasuredHeight())) &&
                    (scrollY > oldScrollY)) {
                    // Passes pagecount, which showPurchases has already moved one past the last
                    // loaded page.
                    loadNextDataFromApi(pagecount!!)
                }
            }
        })

        val swipecontainer : SwipeRefreshLayout? = findViewById(R.id.swipecontainer_purchase)

        swipecontainer?.setOnRefreshListener (object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                swipecontainer?.isRefreshing = true
                // Going back to page 1 makes the response replace the list instead of appending;
                // showPurchases turns the spinner off.
                pagecount=1

                presenter?.showPurchases(gymId,pagecount)
            }
        })


    }

    private fun loadNextDataFromApi(page: Int) {

        presenter?.showPurchases(gymId,page)

    }

    private fun setData() {

        // Null when no profile or picture is stored, and that null is passed to
        // displayImageFromUrl.
        val profile_pic  = if(App.preference?.profile?.user?.profilePicture ==null){
            null
        }else{
            App.preference?.profile?.user?.profilePicture
        }

        val im_pic : ImageView? = findViewById(R.id.im_pic_purchase)
        im_pic?.displayImageFromUrl(profile_pic)

        val tv_name : TextView? = findViewById(R.id.tv_name_purchase)
        if(tv_name!=null){
            // Shows an empty name when no profile is stored.
            tv_name.text = App.preference?.profile?.userName ?: ""
        }
    }

    /**
     * Stops the refresh spinner and the placeholder on every response. The page comes from
     * current_page and defaults to 1. A null list leaves the adapter and pagecount unchanged, and
     * an empty page 1 leaves the old rows in place.
     */
    override fun showPurchases(purchases: PurchaseHistoryModel) {

        val swipecontainer : SwipeRefreshLayout? = findViewById(R.id.swipecontainer_purchase)
        swipecontainer?.isRefreshing = false

        val savedListSize: Int? = purchases.purchaselist?.size
        val currentPage: Int = purchases.current_page ?: 1

        clearShimmer()

        if (savedListSize != null) {

            if (currentPage == 1) {
                if (savedListSize != 0) {
                    purchaseAdapter.setArrayList(purchases.purchaselist ?: emptyList())
                    // The adapter is set on the RecyclerView only here, on the first non-empty
                    // page 1.
                    purchase_recyclerview?.adapter = purchaseAdapter
                    purchaseAdapter.notifyDataSetChanged();
                }
            } else {
                // Later pages are cast to ArrayList and appended to the rows already shown.
                purchaseAdapter.addData(purchases.purchaselist  as ArrayList<Purchase>?)
            }

            pagecount = pagecount?.plus(1)
        }

    }

    /**
     * Hides the placeholder and shows the content; refreshPurchase does the reverse.
     */
    private fun clearShimmer() {
        val shimmer : ShimmerFrameLayout? = findViewById(R.id.shimmer)
        shimmer?.stopShimmerAnimation()
        val shimmerlayout : LinearLayout? = findViewById(R.id.shimmerFrameLayout_Purchase)
        shimmerlayout?.visibility = View.GONE
        val purchaselayout : ConstraintLayout? = findViewById(R.id.purchase_layout)
        purchaselayout?.visibility = View.VISIBLE
    }

    /**
     * Ignores the Member argument and redraws the header from the stored profile.
     */
    override fun homedata(data:Member) {

        setData()
    }

    /**
     * The paymentmethod argument is unused; every call opens the AddEzypayActivity screen.
     */
    override fun updatePaymentmethod(paymentmethod:String?, id:Int?,ezypayPaymentId:String) {

        showEzypay(id,ezypayPaymentId)
    }

    /**
     * An "ezidebit" method first asks the user to retry or update. Any other method retries at
     * once behind the processing dialog. A null id does nothing.
     */
    override fun retry(id:Int?,paymentmethod:String?) {

        if("ezidebit".equals(paymentmethod)){
            id?.let { showEzidebitPopup(it) }
        }else{
            id?.let {
                showprocessing()

                presenter?.paymentRetry(it)
            }

        }

    }

    private fun showEzidebitPopup(paymentId:Int) {

        retry_button = ezidebitdialogue?.findViewById<View>(R.id.retry_button) as TextView
        update_button = ezidebitdialogue?.findViewById<View>(R.id.update_button) as TextView

        val window = ezidebitdialogue?.getWindow()
        // The popup is full width with a transparent background and no dimming behind it.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0f)

        ezidebitdialogue?.show()

        // The listeners are set again on every popup, so each click uses the paymentId of the
        // latest call.
        retry_button?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                presenter?.paymentRetry(paymentId)
                ezidebitdialogue?.dismiss()
                showprocessing()
            }
        })

        update_button?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Request code 1 sends the result to the first branch of onActivityResult.
                showEzidebit(paymentId)
                ezidebitdialogue?.dismiss()
            }
        })
    }

    /**
     * Puts the shared dialog back into its spinner state, because showRetryStatus may have left it
     * showing a message.
     */
    private fun showprocessing() {
        retry_progressbar = processingdialogue?.findViewById<View>(R.id.spinkit_retry) as ProgressBar
        processinglayout = processingdialogue?.findViewById<View>(R.id.processing_layout) as LinearLayout
        retrystatuslayout = processingdialogue?.findViewById<View>(R.id.retrystatus_layout) as LinearLayout
        retrystatus = processingdialogue?.findViewById<View>(R.id.tv_retrystatus) as TextView

        val window = processingdialogue?.getWindow()
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0f)

        processinglayout?.visibility = View.VISIBLE
        retrystatuslayout?.visibility = View.GONE

        // A new FadingCircle drawable is created on each show.
        val circle = FadingCircle()
        retry_progressbar?.indeterminateDrawable = circle
        retry_progressbar?.visibility = View.VISIBLE
        processingdialogue?.show()
        // While waiting, back and outside taps cannot close the dialog; showRetryStatus allows
        // them again.
        processingdialogue?.setCancelable(false)
        processingdialogue?.setCanceledOnTouchOutside(false)
    }

    override fun ezypayRetry(ezypay_payment_id:String?) {
        showprocessing()

        presenter?.ezypaypaymentRetry(ezypay_payment_id)
    }

    override fun paymentRetryfailed(message:String) {

        showRetryStatus(message)

    }

    override fun paymentRetrySuccess(message:String?) {

        // A null success message is replaced by the fallback text.
        showRetryStatus(message ?: "Please Try again")
    }

    /**
     * Swaps the spinner for the message and reloads the list from page 1. The dialog closes itself
     * 3000 ms later.
     */
    private fun showRetryStatus(message: String) {

        processinglayout?.visibility = View.GONE
        retrystatuslayout?.visibility = View.VISIBLE
        retrystatus?.text = message
        processingdialogue?.setCancelable(true)
        processingdialogue?.setCanceledOnTouchOutside(true)

        refreshPurchase()
        dismissProcessingdialogue()
    }


    /**
     * The next three PurchaseView callbacks do nothing here.
     */
    override fun showupcomingsuggestion() {

    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    private fun dismissProcessingdialogue() {
        // The dismissal runs 3000 ms after the status message appears.
        Handler().postDelayed({
            processingdialogue?.dismiss()
        }, 3000)
    }

    /**
     * Shows the placeholder again and reloads page 1, so showPurchases replaces the list.
     */
    private fun refreshPurchase() {

        pagecount = 1
        val shimmerlayout : LinearLayout? = findViewById(R.id.shimmerFrameLayout_Purchase)
        shimmerlayout?.visibility = View.VISIBLE
        val purchaselayout : ConstraintLayout? = findViewById(R.id.purchase_layout)
        purchaselayout?.visibility = View.GONE
        val shimmer : ShimmerFrameLayout = findViewById(R.id.shimmer)
        shimmer.startShimmerAnimation()
        presenter?.showPurchases(gymId,pagecount)
    }

    private fun showEzypay(id: Int?,ezypayPaymentId: String?) {

        val intent = Intent(this, AddEzypayActivity::class.java)
        // The id is sent as text, so a null id arrives as "null".
        intent.putExtra("id",id.toString())
        intent.putExtra("ezypay_paymentid",ezypayPaymentId)
        intent.putExtra("from_page","transaction")
        // Request code 2 sends the result to the second branch of onActivityResult.
        startActivityForResult(intent, 2)
    }

    private fun showEzidebit(paymentId: Int) {

        val intent = Intent(this, AddEzydebitActivity::class.java)
        intent.putExtra("id",paymentId.toString())
        intent.putExtra("from_page","transaction")
        startActivityForResult(intent, 1)
    }

    /**
     * Acts only on RESULT_OK with an "id" extra. Code 1 retries by id. Code 2 retries by id when
     * ezypay_paymentid is "0", otherwise by that payment id. For example, id "42" with "0" calls
     * paymentRetry(42).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {

                val id = data?.getStringExtra("id")

                id?.let {
                    presenter?.paymentRetry(id.toInt())

                    showprocessing()

                }
            }
        }else if (requestCode == 2) {

            if (resultCode == Activity.RESULT_OK) {

                val id = data?.getStringExtra("id")
                val ezypayPaymentId = data?.getStringExtra("ezypay_paymentid")

                id?.let {
                    showprocessing()

                    if("0" == ezypayPaymentId){

                        presenter?.paymentRetry(id.toInt())
                    }else {
                        presenter?.ezypaypaymentRetry(ezypayPaymentId)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter?.detachView()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()

    }
}
