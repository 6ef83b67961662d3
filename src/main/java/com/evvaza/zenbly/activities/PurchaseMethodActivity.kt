/*
 * Shows the member's stored payment setup and sends taps to the screen that adds or changes it.
 * onCreate connects a PurchasemethodPresenter to this activity as its view. setUpPaymentDetails
 * then reads the gym's payment provider and the member's saved method from the cached profile in
 * App.preference, and switches panels on or off. Each onResume asks the presenter for payment
 * details, and the getpaymentDetails callback runs the same setup again, so the panels follow the
 * latest profile. The click handlers read paymentmethod when a tap happens, so they always use the
 * value the latest setup stored.
 */
package com.evvaza.zenbly.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.PurchasemethodPresenter
import com.evvaza.zenbly.utils.start

class PurchaseMethodActivity : BaseActivity(),PurchasemethodPresenter.PurchasemethodView {

    lateinit var presenter: PurchasemethodPresenter

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_method1)

        // The presenter must be created and attached here, because onResume always runs after
        // onCreate and calls presenter.getPaymentDetails() on this lateinit field.
        presenter = PurchasemethodPresenter(this)
        presenter.attachView(this)

        setupToolbar()
        displayBackNavigation()

        val appbar: AppBarLayout? = findViewById(R.id.appbar)
        // A null outline provider removes the app bar's elevation shadow.
        appbar?.setOutlineProvider(null);

        // This runs before the click listeners are set, so paymentmethod already holds the
        // profile's provider when the first tap can arrive.
        setUpPaymentDetails()


        // All three panels use the same routing: "ezidebit" opens WebviewActivity, "ezypay" opens
        // EzypayActivity, and any other value does nothing. Null or empty also does nothing,
        // because equals on a null String? against a non-null literal returns false.
        var add_payment_method: LinearLayout? = findViewById(R.id.addpaymentdetails)
        add_payment_method?.setOnClickListener {
            if(paymentmethod.equals("ezidebit")){
                start(this, WebviewActivity::class.java)
            }else if (paymentmethod.equals("ezypay")){
                start(this, EzypayActivity::class.java)
            }

        }

        var card_saved_card: LinearLayout? = findViewById(R.id.card_saved_cards)
        card_saved_card?.setOnClickListener {
            if(paymentmethod.equals("ezidebit")){
                start(this, WebviewActivity::class.java)
            }else if (paymentmethod.equals("ezypay")){
                start(this, EzypayActivity::class.java)
            }


        }

        var card_net_banking:LinearLayout? = findViewById(R.id.card_net_banking)
        card_net_banking?.setOnClickListener {
            if(paymentmethod.equals("ezidebit")){
                start(this, WebviewActivity::class.java)
            }else if (paymentmethod.equals("ezypay")){
                start(this, EzypayActivity::class.java)
            }

        }


        var tv_back:ConstraintLayout? = findViewById(R.id.tv_back)
        tv_back?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * This is the provider chosen by the gym. It starts empty and setUpPaymentDetails replaces it,
     * with null when the profile or gym is absent.
     */
    var paymentmethod: String? = ""
    var ezidebit_payment_method: String? = ""
    var ezypay_payment_method: String? = ""
    var ezidebit_customer_reference: String? = ""
    var ezidebit_digital_key: String? = ""

   /**
    * Chooses one display state per provider from the cached profile and only changes visibility
    * and text, so calling it again just applies the state for the current profile. For example,
    * provider "ezidebit" with method "bank" hides the add button, shows the net banking panel and
    * sets "Account type: Bank". For any other provider no view is touched, and the layout's own
    * visibility stays.
    */
   fun setUpPaymentDetails(){
       paymentmethod =  App.preference?.profile?.gym?.payment_Method
       ezidebit_payment_method =  App.preference?.profile?.ezidebit_Paymentmethod
       ezypay_payment_method =  App.preference?.profile?.ezypay_Paymentmethod
       ezidebit_customer_reference = App.preference?.profile?.ezidebit_Customerreference

       if(paymentmethod.equals("ezidebit")){
           // A stored method counts only when it is non-null and not the literal text "null". The
           // equals check comes first but cannot throw, since equals on a null receiver returns
           // false.
           if(!ezidebit_payment_method.equals("null") && ezidebit_payment_method !=null) {
               var add_payment_method:LinearLayout? = findViewById(R.id.addpaymentdetails)
               add_payment_method?.setVisibility(View.GONE)
               // Only the exact value "card" selects the saved-card panel; every other stored
               // method is shown as a bank account.
               if(ezidebit_payment_method.equals("card")){
                   var card_saved_cards:LinearLayout? = findViewById(R.id.card_saved_cards)
                   card_saved_cards?.setVisibility(View.VISIBLE)
                   var card_net_banking:LinearLayout? = findViewById(R.id.card_net_banking)
                   card_net_banking?.setVisibility(View.GONE)

                   var name: TextView? = findViewById(R.id.tv_name1)
                   // capitalize upper-cases only the first character, so "alex smith" becomes
                   // "Alex smith". A missing name shows as empty text.
                   name?.setText(
                       (App.preference?.profile?.userName?.capitalize() ?: "")
                           .toString()
                   )
                   var tv_type_payment: TextView? = findViewById(R.id.tv_payment_type1)
                   tv_type_payment?.setText("Account type: Credit Card")

               }else{
                   var card_net_banking:LinearLayout? = findViewById(R.id.card_net_banking)
                   card_net_banking?.setVisibility(View.VISIBLE)
                   var name: TextView? = findViewById(R.id.tv_name)
                   name?.setText(
                       (App.preference?.profile?.userName?.capitalize() ?: "")
                           .toString()
                   )
                   var tv_type_payment: TextView? = findViewById(R.id.tv_payment_type)
                   tv_type_payment?.setText("Account type: Bank")

                   var card_saved_cards:LinearLayout? = findViewById(R.id.card_saved_cards)
                   card_saved_cards?.setVisibility(View.GONE)
               }
           }else {
               // When no method is saved, the customer reference decides what shows: the add
               // button if a reference exists, or the nopaymentprofile message if it does not.
               if (!ezidebit_customer_reference.equals("null") && ezidebit_customer_reference != null) {
                   var add_payment_method:LinearLayout? = findViewById(R.id.addpaymentdetails)
                   add_payment_method?.setVisibility(View.VISIBLE)
                   var nopaymentdetails:TextView? = findViewById(R.id.nopaymentprofile)
                   nopaymentdetails?.setVisibility(View.GONE)
               }else{
                   var nopaymentdetails:TextView? = findViewById(R.id.nopaymentprofile)
                   nopaymentdetails?.setVisibility(View.VISIBLE)
                   var add_payment_method:LinearLayout? = findViewById(R.id.addpaymentdetails)
                   add_payment_method?.setVisibility(View.GONE)
               }
               // Both saved-method panels stay hidden whenever no method is stored.
               var card_saved_cards:LinearLayout? = findViewById(R.id.card_saved_cards)
               card_saved_cards?.setVisibility(View.GONE)
               var card_net_banking:LinearLayout? = findViewById(R.id.card_net_banking)
               card_net_banking?.setVisibility(View.GONE)
           }
       }else if(paymentmethod.equals("ezypay")){
           // This branch makes no customer-reference check. A missing method always shows the add
           // button, and the nopaymentprofile message keeps whatever visibility it already had.
           if(!ezypay_payment_method.equals("null") && ezypay_payment_method !=null) {
               var add_payment_method:LinearLayout? = findViewById(R.id.addpaymentdetails)
               add_payment_method?.setVisibility(View.GONE)
               if(ezypay_payment_method.equals("card")){
                   var card_saved_cards:LinearLayout? = findViewById(R.id.card_saved_cards)
                   card_saved_cards?.setVisibility(View.VISIBLE)
                   var card_net_banking:LinearLayout? = findViewById(R.id.card_net_banking)
                   card_net_banking?.setVisibility(View.GONE)

                   var name: TextView? = findViewById(R.id.tv_name1)
                   name?.setText(
                       (App.preference?.profile?.userName?.capitalize() ?: "")
                           .toString()
                   )
                   var tv_type_payment: TextView? = findViewById(R.id.tv_payment_type1)
                   tv_type_payment?.setText("Account type: Credit Card")

               }else{
                   var card_net_banking:LinearLayout? = findViewById(R.id.card_net_banking)
                   card_net_banking?.setVisibility(View.VISIBLE)
                   var card_saved_cards:LinearLayout? = findViewById(R.id.card_saved_cards)
                   card_saved_cards?.setVisibility(View.GONE)
                   var name: TextView? = findViewById(R.id.tv_name)
                   name?.setText(
                       (App.preference?.profile?.userName?.capitalize() ?: "")
                           .toString()
                   )
                   var tv_type_payment: TextView? = findViewById(R.id.tv_payment_type)
                   tv_type_payment?.setText("Account type: Bank")
               }
           }else {
               var add_payment_method:LinearLayout? = findViewById(R.id.addpaymentdetails)
               add_payment_method?.setVisibility(View.VISIBLE)
               var card_net_banking:LinearLayout? = findViewById(R.id.card_net_banking)
               card_net_banking?.setVisibility(View.GONE)
               var card_saved_cards:LinearLayout? = findViewById(R.id.card_saved_cards)
               card_saved_cards?.setVisibility(View.GONE)
           }
       }
    }

    /**
     * This view callback rebuilds the panels from the stored profile and takes no data from the
     * presenter.
     */
    override fun getpaymentDetails() {
        setUpPaymentDetails()
    }

    /**
     * The empty overrides below satisfy the view contract; this screen does nothing for those
     * events.
     */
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

    override fun showLogin() {
    }

    override fun showHome() {
    }

    override fun showupcomingsuggestion() {
    }

    /**
     * Refreshes the panels each time the screen comes back into view, for example after returning
     * from the activities the click handlers start.
     */
    override fun onResume() {
        super.onResume()
        presenter.getPaymentDetails()

    }
}
