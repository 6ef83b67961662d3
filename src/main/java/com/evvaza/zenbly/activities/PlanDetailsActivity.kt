/*
 * Shows one gym plan's name, description and price, lets the member pick a payment schedule, and
 * submits the purchase through PlansAndPacksPresenter, which answers through the view callbacks
 * this activity implements. onCreate builds the views, two dialogs and a bottom sheet, reads
 * payment settings from App.preference, and fills the screen from the stored plan list at the
 * intent's position. Pressing buy copies the choices into the presenter's fields, calls
 * getpayment, shows progress and disables the button. The result callbacks hide progress,
 * re-enable the button and show either the success dialog or the shared message dialog, whose OK
 * action depends on which callback opened it.
 */
package com.evvaza.zenbly.activities

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.github.ybq.android.spinkit.style.FadingCircle
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.CartItem
import com.evvaza.zenbly.models.PackItem
import com.evvaza.zenbly.models.user.PaymentCartItem
import com.evvaza.zenbly.models.packsandplans.PacksModel
import com.evvaza.zenbly.models.packsandplans.PlansModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.PlansAndPacksPresenter
import com.evvaza.zenbly.utils.start

class PlanDetailsActivity : BaseActivity(), PlansAndPacksPresenter.PlansAndPacksView {


    private var presenter: PlansAndPacksPresenter? = null
    var progressBar: ProgressBar? = null
    var recyclerview: RecyclerView? = null
    var spinner: Spinner? = null
    var spinnerlayout: LinearLayout? = null
    var text: TextView? = null
    var text1: TextView? = null
    var ok: Button? = null
    var payment: Button? = null

    /**
     * Gets exactly one entry, built in setUpData from the displayed plan name and price.
     */
    var planarray = ArrayList<PaymentCartItem>()
    /**
     * Sent to the presenter as gym_packs and pos_items; nothing in this class adds to either list,
     * so they go out as they stand.
     */
    var packarray = ArrayList<PackItem>()
    var productarraydefault = ArrayList<CartItem>()

    var successsdialogue: Dialog? = null
    var dialogue: Dialog? = null
    var ezidebit_payment_method: String = ""
    var ezypay_payment_method: String = ""
    var ezidebit_customer_reference: String = ""
    var ezidebit_digital_key: String = ""
    var paymentdialog: Dialog? = null
    var card_back: ConstraintLayout? = null
    /**
     * Replaced in onCreate by the gym's payment method; it is sent as payment_method and picks the
     * add-card screen in showAddCardDialog.
     */
    var paymentmode: String = "cash"
    /**
     * Read from the "planid" extra and sent as gym_plan_id.
     */
    var planid: Int? = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plansdetails)

        // The presenter is created and attached before any request, so its callbacks can reach
        // this activity.
        presenter = PlansAndPacksPresenter(this)
        presenter?.attachView(this)

        progressBar = findViewById<View>(R.id.spinkit_plan) as ProgressBar
        val pacman = FadingCircle()
        progressBar?.setIndeterminateDrawable(pacman)

        setupToolbar()
        displayBackNavigation()

        val appBar: AppBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        appBar.outlineProvider = null

        spinnerlayout = findViewById<View>(R.id.linearLayout) as LinearLayout
        spinner = findViewById<View>(R.id.spinner) as Spinner

        successsdialogue = Dialog(this)
        successsdialogue?.setContentView(R.layout.dialogue_success)

        // This dialog is shared by showPopup and showAddCardDialog; its text view and OK button
        // are looked up once here and reused.
        dialogue = Dialog(this)
        dialogue!!.setContentView(R.layout.dialogue_custom)
        text = dialogue?.findViewById<View>(R.id.paymentstatus) as TextView
        ok = dialogue?.findViewById<View>(R.id.okbutton) as Button

        paymentdialog = BottomSheetDialog(this)
        val paymentSheetView: View = layoutInflater.inflate(R.layout.plan_bottomsheet_payment, null)
        paymentdialog!!.setContentView(paymentSheetView)

        // Requires the stored profile to have a gym with a payment method; each !! throws if a
        // link is null.
        paymentmode = App.preference?.profile!!.gym!!.payment_Method!!
        // Kotlin's toString on a null value gives the text "null", so these fields hold that text
        // when the profile value is missing.
        ezidebit_payment_method = App.preference!!.profile?.ezidebit_Paymentmethod.toString()
        ezypay_payment_method = App.preference!!.profile?.ezypay_Paymentmethod.toString()
        ezidebit_customer_reference = App.preference!!.profile?.ezidebit_Customerreference.toString()
        ezidebit_digital_key = App.preference!!.profile?.gym?.ezidebit_Digital_key.toString()
        // Must run before card_back gets its listener below, because it is what assigns card_back.
        setUpSuccessDialogue()
        setUpDialogue()

        // Bundle.getInt returns 0 for a missing key, so position is null only when the intent has
        // no extras at all.
        val position: Int? = intent?.extras?.getInt("position")
        planid = intent?.extras?.getInt("planid") ?: null
        setUpData(position)
        showspinner()

        val buyButton: CardView? = findViewById(R.id.bt_buyplan)

        buyButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reads the spinner's current entry as text; the buy request goes ahead only for
                // entries other than the prompt.
                val interval: String = spinner?.selectedItem.toString()
                // The first spinner entry is a prompt, not a real schedule
                if (interval == "Select Plan Payment Schedule") {
                    Toast.makeText(applicationContext, "Select Plan Payment Schedule", Toast.LENGTH_SHORT).show()
                } else {
                    progressBar?.visibility = View.VISIBLE
                    // The button stays disabled until one of the presenter callbacks below
                    // re-enables it, which blocks a second submission meanwhile.
                    buyButton?.isClickable = false

                    // All request fields are assigned first and getpayment is called last.
                    presenter?.user_id = App.preference?.profile?.userId?.toString()
                    presenter?.gym_id = App.preference?.profile?.gymId?.toString()
                    presenter?.gym_plan_id = planid
                    presenter?.gym_plan_payment_schedule = interval
                    presenter?.payment_method = paymentmode
                    presenter?.gym_packs = packarray
                    presenter?.gym_plan_price = false
                    presenter?.pos_items = productarraydefault
                    presenter?.getpayment()
                }
            }
        })

            // Tapping card_back in the success dialog leaves this screen through onBackPressed.
            card_back?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        }


        /**
         * Sizes the success dialog to full width and content height with a transparent, undimmed
         * background; showPaymentNotification calls it again before showing the dialog.
         */
        private fun setUpSuccessDialogue() {
            card_back = successsdialogue?.findViewById<View>(com.athletichubio.athletichub.R.id.cd_back) as ConstraintLayout
            val window: Window? = successsdialogue?.window
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.setDimAmount(0f)
        }


        /**
         * Applies the same width, height, background and dim settings to the shared message
         * dialog.
         */
        private fun setUpDialogue() {
            val window: Window? = dialogue?.window
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.setDimAmount(0f)
        }

        /**
         * Looks up the plan at the given index in the stored plan list for each field; with
         * position 2, the third plan's name, description and price are shown. The cart item is
         * then built from the text views.
         */
        private fun setUpData(position: Int?) {
            findViewById<TextView>(R.id.tv_plan_name).text =
                position?.let { App.preference?.plans?.get(it)?.name }
            findViewById<TextView>(R.id.tv_desc).text =
                position?.let { App.preference?.plans?.get(it)?.description }
            findViewById<TextView>(R.id.tv_plan_price).text =
                position?.let { App.preference?.plans?.get(it)?.price }

            val name = findViewById<TextView>(R.id.tv_plan_name).text.toString()
            val price = findViewById<TextView>(R.id.tv_plan_price).text.toString()
            val planitem = PaymentCartItem(name, price, 1)
            planarray.add(planitem)
            text1?.text = position?.let { "$ ${App.preference?.plans?.get(it)?.price}" }

        }

        /**
         * These plan and pack list callbacks do nothing on this screen.
         */
        override fun showPackDetails(position: Int, packid: Int?) {

        }


        override fun onAddPlanClicked(pack: PacksModel, clicked: String, position: Int) {

        }

        override fun showPacks(packs: List<PacksModel>) {

        }

        override fun showPlans(plans: List<PlansModel>) {

        }

        override fun showDetails(position: Int, planid: Int?) {

        }

        /**
         * An exact "Payment Success" opens the success dialog, and any other message opens the
         * message dialog. A null message only hides progress and re-enables the button.
         */
        override fun showPaymentNotification(msgfromresponse: String?) {
            progressBar?.visibility = View.GONE
            val buyButton: CardView? = findViewById(R.id.bt_buyplan)
            buyButton?.isClickable = true
            setUpSuccessDialogue()
            if (msgfromresponse != null) {
                val string1 = msgfromresponse
                if ("Payment Success" == string1) {
                    successsdialogue?.show()
                } else {
                    showPopup(msgfromresponse)
                }
            }

        }

        override fun status() {

        }

        /**
         * Re-enables the buy button, then reports the upgrade in the message dialog.
         */
        override fun showplanupgraded() {
            val buyButton: CardView? = findViewById(R.id.bt_buyplan)
            buyButton?.isClickable = true
            showPopup("Your Plan has been upgraded")

        }

        /**
         * Sets the shared OK button to dismiss and leave the screen; since showAddCardDialog sets
         * a different listener on the same button, whichever ran last decides what OK does.
         */
        private fun showPopup(text: String) {
            progressBar?.visibility = View.GONE
            this.text?.setText(text)
            dialogue?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            ok?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialogue?.dismiss()
                    onBackPressed()
                }
            })
            dialogue?.show()
        }


        /**
         * Re-enables the buy button and shows the presenter's message with the leave-on-OK
         * behaviour.
         */
        override fun showpaymentstatus(message: String) {
            val buyButton: CardView? = findViewById(R.id.bt_buyplan)
            buyButton?.isClickable = true
            showPopup(message)

        }

        /**
         * Re-enables the buy button and shows a dialog whose OK leads to a card setup screen.
         */
        override fun showaddcard(message: String) {
            val buyButton: CardView? = findViewById(R.id.bt_buyplan)
            buyButton?.isClickable = true
            showAddCardDialog(message)

        }

        override fun onAddPlanClicked1(plan: PlansModel) {

        }

        /**
         * OK opens the Ezidebit or Ezypay card screen for those payment modes; for any other mode,
         * such as "cash", OK only dismisses and the user stays here.
         */
        private fun showAddCardDialog(message: String) {
            progressBar?.visibility = View.GONE
            text?.setText(message)
            dialogue?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            ok?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialogue?.dismiss()
                    if (paymentmode == "ezidebit") {
                        start(AddEzydebitActivity::class.java)
                    } else if (paymentmode == "ezypay") {
                        start(AddEzypayActivity::class.java)
                    }
                }
            })
            dialogue?.show()
        }

        /**
         * Fills the spinner from the gym_plan_payment_schedule array resource; the buy handler
         * rejects its prompt entry.
         */
        private fun showspinner() {
            val adapter = ArrayAdapter.createFromResource(
                this,
                R.array.gym_plan_payment_schedule,
                android.R.layout.simple_spinner_item
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner?.adapter = adapter
        }

        /**
         * Calls finish after the default back handling.
         */
        override fun onBackPressed() {
            super.onBackPressed()
            finish()
        }

        override fun onResume() {
            super.onResume()

        }

    /**
     * The remaining view callbacks are left empty here.
     */
    override fun showupcomingsuggestion() {

    }

    override fun latesthealthdata() {

    }

    override fun homedata(data: Member) {

    }

    override fun showpopup() {

    }

    override fun dismissbottomsheet() {

    }


}
