/*
 * Runs a camera QR scanner and handles each scan as either a gym check-in or a purchase. It reads
 * the scanned text as JSON and compares its gym_id with the gym id in the stored profile. A
 * check-in code passes its qr_data to the presenter and waits in a processing dialog. A purchase
 * code is turned into display rows, cart items and pack ids, which are copied onto the presenter
 * before the buy button calls getpayment. Presenter callbacks then show the success, message or
 * add-card dialogs, and dismissing the processing dialog restarts the camera.
 */
package com.evvaza.zenbly.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.ybq.android.spinkit.style.FadingCircle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ProductsRecyclerAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.CartItem
import com.evvaza.zenbly.models.PackItem
import com.evvaza.zenbly.models.user.PaymentCartItem
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.QrcodePresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.start
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Acts as the view for QrcodePresenter and as the result handler for the scanner, so the scanner
 * calls handleResult once for each decoded code.
 */
class QRCodeScannerActivity : BaseActivity(), QrcodePresenter.QrcodeView,ZXingScannerView.ResultHandler {
    var successsdialogue: Dialog? = null
    var dialogue: Dialog? = null
    var scanner_progressBar: ProgressBar? = null
    var card_back: ConstraintLayout? = null
    var recyclerviewproduct: RecyclerView? = null
    var paymentdialog: BottomSheetDialog? = null
    var closeimage: ImageView? = null
    var totalpricedollar: TextView? = null
    var paymentbutton: Button? = null
     var paymentbutton1: Button? = null
    var processingdialogue:Dialog? = null
    var text:TextView? = null
    var ok:Button? = null
    var progressBar:ProgressBar? = null
    var checkinstatustext:TextView? = null
    lateinit var presenter: QrcodePresenter
   /**
    * Rows shown in the purchase list: the gym plan, if any, then the POS items, then the gym
    * packs, each as name, price and quantity.
    */
   var packarray = ArrayList<PaymentCartItem>()
    /**
     * POS items with numeric prices, handed to the presenter for payment.
     */
    var positems = ArrayList<CartItem>()
    private var productsadapter = ProductsRecyclerAdapter()
    val packidarray = JSONArray()
    /**
     * Type id and edited flag of each gym pack in the last scan, handed to the presenter.
     */
    var gympackidarray = ArrayList<PackItem>()
    /**
     * Read from the profile in onCreate; "direct" disables buying, and "ezidebit" or "ezypay" pick
     * the screen opened from the add-card dialog.
     */
    var paymentmode: String? = " "
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_q_r_code_scanner1)
        // Must run after setContentView, because it looks up the scanner view in the inflated
        // layout.
        setScannerProperties()
        // Layout Inflating
        paymentdialog = BottomSheetDialog(this)
        // Views inside the payment bottom sheet are looked up from the dialog, not the activity
        // layout.
        val paymentSheetView = layoutInflater.inflate(R.layout.bottomsheetpayment,null)
        paymentdialog!!.setContentView(paymentSheetView)
        recyclerviewproduct = paymentdialog!!.findViewById<View>(R.id.recyclerViewproduct) as RecyclerView
        paymentbutton = paymentdialog?.findViewById<View>(R.id.paymentbutton) as Button
        paymentbutton1 = paymentdialog?.findViewById<View>(R.id.paymentbutton1) as Button
        closeimage = paymentdialog?.findViewById(R.id.qrcodecloseicon)
        totalpricedollar = paymentdialog?.findViewById<View>(R.id.price_dollar) as TextView
        // The processing dialog is shown during a check-in, and its status text is later set by
        // showcheckinstatus.
        processingdialogue = Dialog(this)
        processingdialogue?.setContentView(R.layout.dialogue_processing)
        checkinstatustext = processingdialogue?.findViewById<View>(R.id.tvcheckinstatus) as TextView
        val processingWindow = processingdialogue?.window
        processingWindow?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        processingWindow?.setBackgroundDrawableResource(android.R.color.transparent)
        processingWindow?.setDimAmount(0f)
        progressBar = processingdialogue?.findViewById<View>(R.id.spin_kit_qr) as ProgressBar
        progressBar?.indeterminateDrawable = FadingCircle()
        scanner_progressBar = findViewById<View>(R.id.spinkit_qrscanner) as ProgressBar
        scanner_progressBar?.indeterminateDrawable = FadingCircle()
        // Presenter Initialisation
        presenter = QrcodePresenter(this)
        presenter.attachView(this)
        paymentmode = App.preference?.profile?.gym?.payment_Method
        successsdialogue = Dialog(this)
        successsdialogue?.setContentView(R.layout.dialogue_success)
        dialogue = Dialog(this)
        dialogue?.setContentView(R.layout.dialogue_custom)
        text = dialogue?.findViewById<View>(R.id.paymentstatus) as TextView
        ok = dialogue?.findViewById<View>(R.id.okbutton) as Button
        //Dialogue setup
        setUpSuccessDialogue()
        setUpDialogue()
        //Button Clicks
        findViewById<TextView>(R.id.cancel_button).setOnClickListener { showqrscanner() }
        findViewById<CardView>(R.id.cancel)?.setOnClickListener {
            showqrscanner()
        }
        findViewById<CardView>(R.id.qrcancel).setOnClickListener {onBackPressed()
            finish()
        }
        card_back?.setOnClickListener {
            onBackPressed()
            finish()
        }
        // Closing the processing dialog in any way brings back the scanner, which is how scanning
        // resumes after a check-in.
        processingdialogue?.setOnDismissListener { showqrscanner() }
      }
    /**
     * Shows only the scanner layout, then registers this activity again and starts the camera,
     * because after a result the view does not deliver another scan until restarted.
     */
    private fun showqrscanner() {
        findViewById<CardView>(R.id.cancel).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.qrcodelayout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.purchaselayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.checkinlayout).visibility = View.GONE
        findViewById<ZXingScannerView>(R.id.mScannerView)?.setResultHandler(this)
        findViewById<ZXingScannerView>(R.id.mScannerView)?.startCamera()
    }
    /**
     * The camera is started here and stopped in onPause, so it runs only while the activity is in
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        findViewById<ZXingScannerView>(R.id.mScannerView)?.setResultHandler(this)
        findViewById<ZXingScannerView>(R.id.mScannerView)?.startCamera()
    }
    override fun onPause() {
        super.onPause()
        findViewById<ZXingScannerView>(R.id.mScannerView)?.stopCamera()
    }
    /**
     * Clears the data of the previous scan first, so a rescan never adds to old rows, cart items
     * or pack ids.
     */
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun handleResult(rawResult: Result?) {
        packarray.clear()
        positems.clear()
        gympackidarray.clear()
        if (rawResult != null) {
            ZenLog.i("rawResultssss","+"+rawResult.text)
            ZenLog.i("rawResultsssss","+"+rawResult.text.toString())
            val datastring = rawResult.text.toString()
            // Text without "qr_action" is treated as an invalid code and closes the activity. Text
            // that contains it but is not valid JSON makes the JSONObject constructor throw a
            // JSONException.
            if(datastring.contains("qr_action")) {
                val scandata =JSONObject(datastring)
                val qrcodegymid = scandata.getString("gym_id")
                val gym_id = App.preference?.profile?.gymId ?: 0
                // A gym_id that is not numeric throws a NumberFormatException here. With no stored
                // profile the local id is 0, so any code for a real gym is rejected.
                if(qrcodegymid.toInt()!=gym_id) {
                    Toast.makeText(applicationContext,"Invalid QR Code,Please Try Again!",
                        Toast.LENGTH_SHORT).show()
                    findViewById<ZXingScannerView>(R.id.mScannerView)?.setResultHandler(this)
                    findViewById<ZXingScannerView>(R.id.mScannerView)?.startCamera()
                }else {
                    // Check-in shows the check-in layout and the cancel card, then sends qr_data
                    // to the presenter.
                    if (scandata.getString("qr_action") == "checkin") {
                        val qr_data = scandata.getString("qr_data")
                        findViewById<ConstraintLayout>(R.id.qrcodelayout).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.purchaselayout).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.checkinlayout).visibility = View.VISIBLE
                        findViewById<CardView>(R.id.cancel).visibility = View.VISIBLE
                        userCheckin(qr_data)
                    } else {
                        findViewById<ConstraintLayout>(R.id.qrcodelayout).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.checkinlayout).visibility = View.GONE
                        findViewById<CardView>(R.id.cancel).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.purchaselayout).visibility = View.VISIBLE
                        // getJSONArray and getString throw if a key is missing, so a purchase code
                        // must carry pos_items, gym_packs, gym_id, gym_plan,
                        // gym_plan_payment_schedule, payment_method and total.
                        val pos_items = scandata.getJSONArray("pos_items")
                        val gym_packs = scandata.getJSONArray("gym_packs")
                        val gym_id = scandata.getString("gym_id")
                        val gym_plan = scandata.getString("gym_plan")
                        var type_id: Int? = 0
                        var gymplanstatus = false
                        // The plan row is added only when gym_plan is not an empty marker such as
                        // "{}", "{null}" or "null"; otherwise type_id stays 0 and gymplanstatus
                        // stays false.
                        if (gym_plan.toString() != "{}" && gym_plan.toString() != "{null}" && gym_plan.toString() != null.toString() && gym_plan.toString() != "null") {
                            val gymplnobj = JSONObject(gym_plan)
                            val name1 = gymplnobj.getString("name")
                            var price1 = gymplnobj.getString("price")
                            // Prices with a decimal point are cut to at most two decimals by
                            // getTotal, for example "49.999" becomes "50.00".
                            if (price1.contains(".")) price1 = getTotal(price1)
                            type_id = gymplnobj.getInt("type_id")
                            gymplanstatus = gymplnobj.getBoolean("edited")
                            val products1 = PaymentCartItem(name1, price1, 1)
                            packarray.add(products1)
                        }
                        val gym_plan_payment_schedule = scandata.getString("gym_plan_payment_schedule")
                        val payment_method = scandata.getString("payment_method")
                        val total = scandata.getString("total")
                        // An empty array prints as "[]", so the loop is skipped for it.
                        if (pos_items.toString() != "[]") {
                            val items1 = pos_items.length()
                            for (i in 0 until items1) {
                                val jsonObject = pos_items.getJSONObject(i)
                                val name = jsonObject.getString("name")
                                var price = jsonObject.getString("price")
                                if (price.contains(".")) price = getTotal(price)
                                val quantity = jsonObject.getString("quantity")
                                val products = PaymentCartItem(name, price, quantity.toInt())
                                // The cart price is parsed as a float if it has a decimal point,
                                // else as an int and widened: "12.35" gives 12.35f and "20" gives
                                // 20f. A non-numeric price or quantity throws.
                                val item = CartItem(
                                    name,
                                    if (price.contains(".")) price.toFloat() else
                                        price.toInt().toFloat(), quantity.toInt()
                                )
                                packarray.add(products)
                                positems.add(item)
                            }
                        }
                        if (gym_packs.toString() != "[]") {
                            val items = gym_packs.length()
                            for (i in 0 until items) {
                                val jsonObject = gym_packs.getJSONObject(i)
                                val name = jsonObject.getString("name")
                                var price = jsonObject.getString("price")
                                // The edited flag is kept with the pack's type id in a PackItem,
                                // so the presenter receives both.
                                val status = jsonObject.getBoolean("edited")
                                if (price.contains(".")) price = getTotal(price)
                                val id = jsonObject.getInt("type_id")
                                val products = PaymentCartItem(name, price, 1)
                                packarray.add(products)
                                val packid = PackItem(id, status)
                                gympackidarray.add(packid)
                            }
                        }
                        // The total is rounded the same way as item prices, so "59.987" is shown
                        // as "Total  $ 59.99".
                        var total1 = total
                        if (total1.contains(".")) total1 = getTotal(total1)
                        findViewById<TextView>(R.id.tv_total)?.text = "Total  $ $total1"
                        // The presenter fields are filled at once, with gym_plan_price false, so
                        // it holds this scan's data even before the buy button is pressed.
                        presenter.user_id = App.preference?.profile?.userId?.toString()
                        presenter.gym_id = gym_id
                        presenter.gym_plan_id = type_id
                        presenter.gym_plan_payment_schedule = gym_plan_payment_schedule
                        presenter.payment_method = payment_method
                        presenter.gym_packs = gympackidarray
                        presenter.pos_items = positems
                        presenter.gym_plan_price = false
                        setupreccylerview()
                        // In direct mode the button only tells the user to go to the gym, and its
                        // click handler below does nothing.
                        if (paymentmode == "direct") {
                            findViewById<TextView>(R.id.buy_button).text = "Please Go to Gym"
                        } else findViewById<TextView>(R.id.buy_button).text = "Buy"
                        // The listener captures this scan's gym_id, type_id, schedule and payment
                        // method, and sets all presenter fields again before calling getpayment.
                        // Only here does gym_plan_price take the plan's edited flag.
                        findViewById<CardView>(R.id.bt_buyplan)?.setOnClickListener {
                            if (paymentmode != "direct") {
                                scanner_progressBar?.visibility = View.VISIBLE
                                presenter.user_id = App.preference?.profile?.userId?.toString()
                                presenter.gym_id = gym_id
                                presenter.gym_plan_id = type_id
                                presenter.gym_plan_payment_schedule = gym_plan_payment_schedule
                                presenter.payment_method = payment_method
                                presenter.gym_packs = gympackidarray
                                presenter.pos_items = positems
                                presenter.gym_plan_price = gymplanstatus
                                presenter.getpayment()
                            }
                        }
                    }
                }
            }
            else {
                // Text that is not an action code ends the activity instead of rescanning.
                Toast.makeText(applicationContext,"Scan Failed,Invalid QR",Toast.LENGTH_SHORT).show()
                onBackPressed()
                finish()}
        }else{
            // A null result keeps the user on the scanner by restarting the camera.
            Toast.makeText(applicationContext,"Scan Failed,Please Retry",Toast.LENGTH_SHORT).show()
            findViewById<ZXingScannerView>(R.id.mScannerView)?.setResultHandler(this)
            findViewById<ZXingScannerView>(R.id.mScannerView)?.startCamera()
        }
    }
    /**
     * The adapter gets the same packarray list that handleResult fills.
     */
    private fun setupreccylerview() {
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = productsadapter
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = LinearLayoutManager(applicationContext)
        productsadapter.notifyDataSetChanged()
        productsadapter.setArrayList(packarray)
    }
    /**
     * The request is sent before the dialog is shown, and the dialog text stays "Please
     * Wait......" until showcheckinstatus replaces it.
     */
    @SuppressLint("SetTextI18n")
    private fun userCheckin(qrdata: String) {
        presenter.getcheckin(qrdata)
        checkinstatustext?.text = "Please Wait......"
        processingdialogue?.show()
    }
    /**
     * Runs in onCreate and again before each success dialog. The layout lookup returns the same
     * view, so the back listener set in onCreate stays on it.
     */
    private fun setUpSuccessDialogue() {
        card_back = successsdialogue?.findViewById<View>(com.athletichubio.athletichub.R.id.cd_back) as ConstraintLayout
        val window = successsdialogue?.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0f)
    }
    /**
     * The message dialog is full width, transparent and without dimming, like the processing and
     * success dialogs.
     */
    private fun setUpDialogue() {
        val window = dialogue?.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0f)
    }
    override fun dismissbottomsheet() {
        paymentdialog?.dismiss()
    }

    /**
     * The server message is not shown; the success dialog is displayed instead, and its back card
     * leaves the activity.
     */
    override fun showPaymentNotification(msgfromresponse: String?) {
        scanner_progressBar?.visibility = View.GONE
        setUpSuccessDialogue()
        successsdialogue?.show()
    }
    override fun homedata(data: Member) { //Not Required
    }
    override fun status() {//Not Required
    }
    override fun showplanupgraded() {
        showPopup("Your Plan has been upgraded")
    }
    override fun latesthealthdata() {//Not Required
    }
    override fun showpopup() { //Not Required
    }
    override fun showupcomingsuggestion() {
        //Not Required
    }
    /**
     * showPopup and showAddCardDialog share one dialog, so each replaces the OK listener before
     * showing it. Here OK only dismisses the dialog.
     */
    @SuppressLint("SetTextI18n")
    private fun showPopup(string:String) {
        scanner_progressBar?.visibility = View.GONE
        text?.text = string
        val window: Window? = dialogue?.window
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT)
        ok?.setOnClickListener { dialogue?.dismiss()
         }
        dialogue?.show()
    }
    override fun showpaymentstatus(message:String) {
        showPopup(message)
    }
    override fun showaddcard(message:String) {
        showAddCardDialog(message)
    }
    /**
     * After dismissal, OK opens the card screen for the gym's payment mode; other modes only
     * dismiss.
     */
    private fun showAddCardDialog(string: String) {
        scanner_progressBar?.visibility = View.GONE
        text?.text = string
        val window: Window? = dialogue?.window
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT)
        ok?.setOnClickListener {
            dialogue?.dismiss()
            if(paymentmode == "ezidebit") { start(this, WebviewActivity::class.java) }
            else if(paymentmode == "ezypay") { start(this, EzypayActivity::class.java) }
        }
        dialogue?.show()
    }
    @SuppressLint("ResourceType")
    private fun setScannerProperties() {
        // Only QR codes are decoded, so other barcode types never reach handleResult.
        val formats = listOf(BarcodeFormat.QR_CODE)
        findViewById<ZXingScannerView>(R.id.mScannerView)?.setFormats(formats)
        findViewById<ZXingScannerView>(R.id.mScannerView)?.setAutoFocus(true)
        findViewById<ZXingScannerView>(R.id.mScannerView)?.setShouldScaleToFill(true)
        findViewById<ZXingScannerView>(R.id.mScannerView).setAspectTolerance(0.5f)
    }
    /**
     * Returns the input unchanged unless it has more than two digits after the point, in which
     * case it is formatted with Locale.US to two decimals: "10.5" stays "10.5", "10.125" becomes
     * "10.13" or "10.12" depending on float rounding. Callers pass only strings that contain a
     * point.
     */
    private fun getTotal(totalpriceAsString: String?): String? {
        var totalpriceAsString = totalpriceAsString
        val totalpriceAsFloat = totalpriceAsString?.toFloat()
        if (totalpriceAsString != null) {
            // Locale.US keeps a point as the decimal separator whatever the device locale is.
            if (totalpriceAsString.split(".")[1].length > 2) {
                totalpriceAsString = String.format(Locale.US, "%.2f", totalpriceAsFloat)
            }
        }
        return totalpriceAsString
    }
    /**
     * The check-in result is shown 2000 ms after it arrives, on the main looper of the thread
     * calling this method. Handler() with no arguments uses that thread's looper.
     */
    override fun showcheckinstatus(message: String) {
        Handler().postDelayed({
            checkinstatustext?.text = message
        }, 2000)
    }

}
