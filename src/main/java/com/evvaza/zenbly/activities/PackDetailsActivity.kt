/*
 * Shows one pack from the cached preference list and lets the member buy it through
 * PlansAndPacksPresenter. onCreate builds the dialogs, reads payment settings from the stored
 * profile, fills the text from the pack at the intent's position and wires the buy button. A buy
 * click fills the presenter's request fields and calls getpayment. The presenter answers through
 * the view callbacks, which re-enable the button, hide the spinner and show the success dialog, a
 * message popup or an add-card prompt. Most other interface callbacks are left empty.
 */
package com.evvaza.zenbly.activities

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.github.ybq.android.spinkit.style.FadingCircle
import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.CartItem
import com.evvaza.zenbly.models.PackItem
import com.evvaza.zenbly.models.packsandplans.PacksModel
import com.evvaza.zenbly.models.packsandplans.PlansModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.PlansAndPacksPresenter
import com.evvaza.zenbly.utils.start

class PackDetailsActivity : BaseActivity(),PlansAndPacksPresenter.PlansAndPacksView{

    var ezidebit_payment_method: String? = ""
    var ezypay_payment_method: String? = ""

    var ezidebit_customer_reference: String? = ""
    var ezidebit_digital_key: String? = ""
    /**
     * Starts as "cash" and is replaced in onCreate by the gym's payment method; showadd compares
     * it with "ezidebit" and "ezypay" to pick the card-entry screen.
     */
    var paymentmode: String = "cash"
    var packid: Int? = 0
    private var presenter: PlansAndPacksPresenter? = null

    var progressBar: ProgressBar? = null
    var productarray: ArrayList<CartItem> = ArrayList()
    /**
     * Cleared and refilled on every buy click, so each request carries exactly one PackItem for
     * packid.
     */
    var gympackidarray: ArrayList<PackItem> = ArrayList()
    var text: TextView? = null
    var dialogue: Dialog? = null
    var ok: Button? = null
    var paymentdialog: Dialog? = null
    var successsdialogue: Dialog? = null
    var card_back: ConstraintLayout? = null
    var payment: Button? = null
    var recyclerview: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_packdetails)
        // The presenter must be attached before the buy button can call it, because every result
        // comes back through this view's callbacks.
        presenter = PlansAndPacksPresenter(this)
        presenter?.attachView(this)
        progressBar = findViewById<View>(R.id.spinkit_pack) as ProgressBar
        val fadingCircle = FadingCircle()
        progressBar?.indeterminateDrawable = fadingCircle
        setupToolbar()
        displayBackNavigation()
        findViewById<AppBarLayout>(R.id.appbar).outlineProvider = null

        // Create custom dialog object
      successsdialogue= Dialog(this)
       successsdialogue?.setContentView(R.layout.dialogue_success)

        dialogue = Dialog(this)
        dialogue?.setContentView(R.layout.dialogue_custom)
        text = dialogue?.findViewById<View>(R.id.paymentstatus) as TextView
        ok = dialogue?.findViewById<View>(R.id.okbutton) as Button
        // The two !! operators throw if the preference store is missing or the chain yields no
        // payment method, so the screen needs a loaded profile with a gym.
        paymentmode= App.preference!!.profile?.gym?.payment_Method!!
        // Calling toString on a null value gives the text "null", not null, so these fields are
        // never null after this point.
        ezidebit_payment_method = App.preference!!.profile?.ezidebit_Paymentmethod.toString()
        ezypay_payment_method = App.preference!!.profile?.ezypay_Paymentmethod.toString()

        ezidebit_customer_reference = App.preference!!.profile?.ezidebit_Customerreference.toString()
        ezidebit_digital_key = App.preference!!.profile?.gym?.ezidebit_Digital_key.toString()

        setUpSuccessDialogue()
        setUpDialogue()

        // Bundle.getInt gives 0 for a missing key, while missing extras give null; setUpData
        // treats only null as "no pack".
        val position = intent.extras?.getInt("position")
        packid = intent.extras?.getInt("packid")
        setUpData(position)

        // The button is made unclickable while the request runs; every result callback except
        // homedata makes it clickable again, which blocks double purchases.
        findViewById<ConstraintLayout>(R.id.bt_buyplan)?.setOnClickListener {
            gympackidarray.clear()
            gympackidarray.add(PackItem(packid, false))

            progressBar?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.bt_buyplan)?.setClickable(false)
            presenter?.user_id = App.preference?.profile?.userId?.toString()
            presenter?.gym_id = App.preference?.profile?.gymId?.toString()
            // The plan fields get fixed values (id 0, "full", price flag false), and the chosen
            // pack travels only in gym_packs.
            presenter?.gym_plan_id = 0
            presenter?.gym_plan_payment_schedule = "full"
            presenter?.payment_method = paymentmode
            presenter?.gym_packs = gympackidarray
            presenter?.pos_items = productarray
            presenter?.gym_plan_price = false
            presenter?.getpayment()

        }

        // card_back is set by setUpSuccessDialogue earlier in onCreate, so the listener attaches;
        // tapping it leaves the screen.
        card_back?.setOnClickListener{
            onBackPressed()
        }
    }

    private fun setUpSuccessDialogue() {
        card_back = successsdialogue?.findViewById<View>(R.id.cd_back) as ConstraintLayout
        // Full width, transparent background and no dimming, so the dialog's own layout draws the
        // whole card.
        successsdialogue?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0f)
        }
    }

    private fun setUpDialogue() {
        dialogue?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0f)
        }
    }

    /**
     * The position indexes App.preference.packs; for example, a pack priced 49 shows "$49", and a
     * null position gives "N/A" for price and empty name and description.
     */
    private fun setUpData(position: Int?) {
        findViewById<TextView>(R.id.tv_plan_name).text = position?.let { App.preference?.packs?.get(it)?.name }
        val pack_price= findViewById<TextView>(R.id.tv_plan_price)
        pack_price.text = position?.let { "$" + App.preference?.packs?.get(it)?.price } ?: "N/A"
        findViewById<TextView>(R.id.tv_desc).text = position?.let { App.preference?.packs?.get(it)?.description }
    }

    override fun homedata(data: Member) {

    }

    override fun showpaymentstatus(message: String) {
        findViewById<ConstraintLayout>(R.id.bt_buyplan)?.setClickable(true)
        showpopup(message)
    }
    override fun showaddcard(message: String) {
        findViewById<ConstraintLayout>(R.id.bt_buyplan)?.setClickable(true)
        showadd(message)
    }

    /**
     * OK opens the card-entry screen that matches paymentmode; for any other mode it only closes
     * the dialog.
     */
    private fun showadd(message: String) {
        progressBar?.visibility = View.GONE
        text?.text = message
        dialogue?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // The ok button is shared with showpopup, so each caller sets its listener again before
        // showing the dialog.
        ok?.setOnClickListener {
            dialogue?.dismiss()
            if(paymentmode=="ezidebit")
            {
                start(AddEzydebitActivity::class.java)
            }
            else if(paymentmode=="ezypay")
            {
                start(AddEzypayActivity::class.java)
            }
        }
        dialogue?.show()
    }

    /**
     * Only the exact text "Payment Success" opens the success dialog; a null message just hides
     * the spinner and re-enables the button.
     */
    override fun showPaymentNotification(msgfromresponse: String?) {
        progressBar?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.bt_buyplan)?.setClickable(true)
        if (msgfromresponse != null) {
            if (msgfromresponse == "Payment Success") {
                  successsdialogue?.show()
            } else {
                showpopup(msgfromresponse)
            }
        }
    }

    override fun showupcomingsuggestion() {
    }

    override fun showPackDetails(position: Int, packid: Int?) {

    }

    override fun latesthealthdata() {
    }

    override fun showPacks(packs: List<PacksModel>) {
    }

    override fun showDetails(position: Int, planid: Int?) {
    }

    override fun showPlans(plans: List<PlansModel>) {
    }

    /**
     * finish runs after super so the activity closes whether the back press came from the system
     * or from a dialog.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    override fun onResume() {
        super.onResume()
    }

    /**
     * OK closes the dialog and then leaves the screen, so every message shown this way ends the
     * pack details view.
     */
    private fun showpopup(text: String) {

        progressBar?.visibility = View.GONE
        this.text?.text = text
        dialogue?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        ok?.setOnClickListener {
            dialogue?.dismiss()
            onBackPressed()
        }
        dialogue?.show()
    }

    /**
     * The spinner is hidden by showpopup, not here.
     */
    override fun showplanupgraded() {
        findViewById<ConstraintLayout>(R.id.bt_buyplan)?.setClickable(true)
        val text = "Your Plan has been upgraded"
        showpopup(text)
    }

    override fun showpopup() {
    }

    override fun onAddPlanClicked(pack: PacksModel, clicked: String, position: Int) {
    }

    override fun onAddPlanClicked1(plan: PlansModel) {
    }

    override fun status() {
    }
    override fun dismissbottomsheet() {
    }}
