/*
 * Exercises buying and paying under Robolectric: plans and packs from settings, saved payment
 * methods added through their web pages, paged purchase history, retries of failed payments, and
 * the QR scanner for check-ins and gym carts. Each test seeds or changes records on
 * AppHost.server, walks the screens with the SignedIn and AppHost helpers, then checks both the
 * dialog or toast text and the rows stored in purchases or checkins. The helpers chain: plans
 * leads to planDetails or packDetails, and buy taps that screen's buy button. The store holds two
 * purchases before a test adds any, as the count and paging assertions show.
 */
package com.evvaza.zenbly

import android.Manifest
import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import backend.int
import backend.json
import backend.providerSavesMethod
import backend.str
import com.evvaza.zenbly.activities.AddEzydebitActivity
import com.evvaza.zenbly.activities.AddEzypayActivity
import com.evvaza.zenbly.activities.PackDetailsActivity
import com.evvaza.zenbly.activities.PlanDetailsActivity
import com.evvaza.zenbly.activities.PlansActivity
import com.evvaza.zenbly.activities.PurchaseHistory
import com.evvaza.zenbly.activities.PurchaseMethodActivity
import com.evvaza.zenbly.activities.QRCodeScannerActivity
import com.evvaza.zenbly.activities.WebviewActivity
import com.evvaza.zenbly.base.App
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {

    /**
     * Getters, so each use reads the server started in setUp rather than a value captured when the
     * class was built.
     */
    private val server get() = AppHost.server
    private val ava get() = SignedIn.member("ava@zenbly.test")
    private val ben get() = SignedIn.member("ben@zenbly.test")
    /**
     * !! fails the test at once if the store has no gym 59, the gym_id on every row these tests
     * insert.
     */
    private val gym get() = server.find("gyms", 59)!!

    @Before
    fun setUp() {
        AppHost.startServer()
    }

    private fun row(activity: Activity, list: Int, position: Int) = SignedIn.row(activity, list, position)

    /**
     * Opens settings for that member, then the plans-and-packs entry; the cast fails if any other
     * screen opened.
     */
    private fun plans(email: String) = SignedIn.open(SignedIn.settings(email), R.id.tv_plansandpacks) as PlansActivity

    /**
     * Taps the view-more link inside the plan row at position and returns the details screen it
     * started.
     */
    private fun planDetails(email: String, position: Int): PlanDetailsActivity {
        val plans = plans(email)
        row(plans, R.id.recyclerview_plans, position).findViewById<View>(R.id.tv_plan_viewmore).performClick()
        return AppHost.next(plans) as PlanDetailsActivity
    }

    private fun packDetails(email: String, position: Int): PackDetailsActivity {
        val plans = plans(email)
        row(plans, R.id.recyclerview_packs, position).findViewById<View>(R.id.tv_viewmore).performClick()
        return AppHost.next(plans) as PackDetailsActivity
    }

    /**
     * Without a schedule the spinner keeps its initial selection, which the plan screen rejects
     * with a toast; packs need no schedule. Returns whatever SignedIn.open yields for the buy
     * button, which may be null.
     */
    private fun buy(details: Activity, schedule: Int? = null): Activity? {
        schedule?.let { details.findViewById<Spinner>(R.id.spinner).setSelection(it) }
        return SignedIn.open(details, R.id.bt_buyplan)
    }

    /**
     * Text of the payment status line in the latest dialog, read right after buy.
     */
    private fun popup() = SignedIn.dialog().findViewById<TextView>(R.id.paymentstatus).text.toString()

    /**
     * Takes the last row of purchases as the newest one.
     */
    private fun lastPurchase() = server.all("purchases").last()

    private fun history(email: String) = SignedIn.open(SignedIn.settings(email), R.id.tv_purchasehistory) as PurchaseHistory

    /** What the camera would hand the scanner: the text of a QR image made with zxing, decoded by zxing. */
    private fun scan(text: String): Result {
        // Encodes the text as a 240 × 240 bit matrix.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        // Row-major pixels: index i maps to x = i % 240 and y = i / 240, so i = 241 is (1, 1); set
        // bits become opaque black, others -1, which is opaque white.
        val pixels = IntArray(240 * 240) { if (matrix[it % 240, it / 240]) 0xFF000000.toInt() else -1 }
        // Decoding the drawn image yields a Result carrying the text, the same kind of value the
        // scanner's handleResult takes.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(240, 240, pixels))))
    }

    private fun scanner(email: String): QRCodeScannerActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val home = SignedIn.home(email)
        // The QR button sits in the bottom bar, which reacts to touches rather than clicks, hence
        // touch instead of tap.
        MemberScreens.touch(home.findViewById(R.id.cl_qrcode))
        return (AppHost.next(home) as QRCodeScannerActivity).also { assertNull(shadowOf(home).nextStartedActivity) }   // one tap, one scanner
    }

    /**
     * A purchase cart for gym 59: one Single Class pack at 20.00 plus two protein bars at 3.50, so
     * 20.00 + 2 × 3.50 = 27.00, matching total.
     */
    private val cart = """{"qr_action":"purchase","gym_id":"59","gym_plan":{},"gym_plan_payment_schedule":"full",
        "payment_method":"ezidebit","total":"27.00","pos_items":[{"name":"Protein bar","price":"3.50","quantity":"2"}],
        "gym_packs":[{"name":"Single Class","price":"20.00","type_id":22,"edited":false}]}"""

    @Test
    fun browsePlansAndPacks() {
        val plans = plans("ava@zenbly.test")
        row(plans, R.id.recyclerview_packs, 1)
        assertTrue(AppHost.texts(plans).containsAll(listOf("Monthly Unlimited", "$89.00", "Off-Peak", "10 Class Pack", "$150.00", "Single Class")))
        row(plans, R.id.recyclerview_plans, 1).findViewById<View>(R.id.tv_plan_viewmore).performClick()
        // Plan row 1 opens the Off-Peak details, which include its description.
        assertTrue(AppHost.texts(AppHost.next(plans)!!).containsAll(listOf("Off-Peak", "Classes before 4pm")))
    }

    @Test
    fun buyAPlan() {
        // Gives ben a saved card before buying, so the buy goes to a payment instead of the
        // missing-method popup.
        ben.addProperty("ezidebit_payment_method", "card") // the card Ben keeps at Ezidebit
        // Plan row 1 with schedule 1 is Off-Peak, paid weekly at 49.00.
        buy(planDetails("ben@zenbly.test", 1), schedule = 1)
        assertEquals("Payment is being processed", popup())
        val p = lastPurchase()
        // Member 102 is ben; the purchase stays unpaid while payment is processing.
        assertEquals(listOf("102", "Off-Peak", "49.00", "Weekly", "unpaid"), listOf("member_id", "product_name", "sub_total", "schedule", "status").map { p.str(it) })
    }

    @Test
    fun planPurchaseNeedsAScheduleAndAPaymentMethod() {
        val details = planDetails("ben@zenbly.test", 0)
        // No schedule chosen: only a toast.
        buy(details)
        assertEquals("Select Plan Payment Schedule", ShadowToast.getTextOfLatestToast())
        // With a schedule but no saved method, the popup asks for payment details, and its OK
        // button opens AddEzydebitActivity.
        buy(details, schedule = 3)
        assertEquals("Payment Method hasn't added to this user,Add payment details before continue", popup())
        SignedIn.dialog().findViewById<View>(R.id.okbutton).performClick()
        assertEquals(AddEzydebitActivity::class.java, AppHost.next(details)!!.javaClass)
        // Still the two purchases the store starts with, so neither refused attempt stored a row.
        assertEquals(2, server.all("purchases").size)
    }

    @Test
    fun anotherPlanUpgradesAnActiveSubscription() {
        ava.addProperty("ezidebit_payment_method", "card")
        // ava already has a plan, so buying plan row 1 upgrades it: plan_id becomes 12 and no
        // purchase row is added.
        buy(planDetails("ava@zenbly.test", 1), schedule = 1)
        assertEquals("Your Plan has been upgraded", popup())
        assertEquals(12, ava.int("plan_id"))
        assertEquals(2, server.all("purchases").size)
    }

    @Test
    fun buyAPack() {
        ben.addProperty("ezidebit_payment_method", "bank")
        // Pack row 0, the 10 Class Pack, is charged in full at 150.00; a saved bank account works
        // as a card does.
        buy(packDetails("ben@zenbly.test", 0))
        assertEquals("Payment is being processed", popup())
        assertEquals(listOf("10 Class Pack", "150.00", "full"), listOf("product_name", "sub_total", "schedule").map { lastPurchase().str(it) })
    }

    @Test
    fun addEzidebitDetailsFromThePaymentMethodScreen() {
        val method = SignedIn.open(SignedIn.settings("ben@zenbly.test"), R.id.tv_paymentmethod) as PurchaseMethodActivity
        assertTrue(AppHost.texts(method).contains("Add payment details"))
        // The widget page loads with the gym's and member's keys in its query.
        val widget = SignedIn.open(method, R.id.addpaymentdetails) as WebviewActivity
        val web = widget.findViewById<WebView>(R.id.webView)
        assertEquals("https://widget.ezidebit.com.au/account/edit?dk=DK-59&cr=EZ-102", shadowOf(web).lastLoadedUrl)
        // The provider stores the card on its side; the app sees it only once the page moves on.
        server.providerSavesMethod(ben, "ezidebit", "card") // Ben enters his card on the widget
        // Calling onPageStarted with the widget's account View page mimics the page shown after
        // saving; afterwards ben's record shows card and the widget screen is finishing.
        shadowOf(web).webViewClient.onPageStarted(web, "https://widget.ezidebit.com.au/account/View?dk=DK-59&cr=EZ-102", null)
        AppHost.settle()
        assertEquals("card", ben.str("ezidebit_payment_method"))
        assertTrue(widget.isFinishing)
    }

    @Test
    fun addEzypayDetailsWhenBuying() {
        // With the gym switched to ezypay and ben holding no method there, the first buy shows a
        // dialog whose OK opens AddEzypayActivity.
        gym.addProperty("payment_method", "ezypay")
        val details = packDetails("ben@zenbly.test", 1)
        buy(details)
        SignedIn.dialog().findViewById<View>(R.id.okbutton).performClick()
        val page = AppHost.next(details) as AddEzypayActivity
        val web = page.findViewById<WebView>(R.id.ezypaywebView)
        // The page URL carries the stored access token, ben's id 102 and gym 59.
        assertEquals("https://app.studio.example/ezypay/add?access_token=${App.preference!!.accessToken}&user_id=102&gym_id=59", shadowOf(web).lastLoadedUrl)
        server.providerSavesMethod(ben, "ezypay", "card") // Ben enters his card on the Ezypay page
        // Finishing on the success path closes the page, and the same details screen can then buy
        // again.
        shadowOf(web).webViewClient.onPageFinished(web, "https://app.studio.example/ezypay/success")
        assertTrue(page.isFinishing)
        buy(details)
        assertEquals("Payment is being processed", popup())
        // Pack row 1 is Single Class at 20.00, now paid through ezypay.
        assertEquals(listOf("Single Class", "20.00", "ezypay"), listOf("product_name", "sub_total", "payment_method").map { lastPurchase().str(it) })
    }

    @Test
    fun mySavedPaymentMethod() {
        ava.addProperty("ezidebit_payment_method", "card")
        val method = SignedIn.open(SignedIn.settings("ava@zenbly.test"), R.id.tv_paymentmethod) as PurchaseMethodActivity
        // A saved card shows the member's name and Credit Card as the account type; tapping the
        // card opens a WebviewActivity.
        assertTrue(AppHost.texts(method).containsAll(listOf("Ava Stone", "Account type: Credit Card")))
        assertEquals(WebviewActivity::class.java, SignedIn.open(method, R.id.card_saved_cards)!!.javaClass)
    }

    @Test
    fun purchaseHistoryPages() {
        // Ten more purchases for member 101 on top of the two already stored.
        repeat(10) { server.insert("purchases", json("member_id" to 101, "gym_id" to 59, "product_name" to "Towel", "sub_total" to "2.00",
            "payment_method" to "ezidebit", "status" to "paid", "created_at" to "2025-03-01")) }
        val history = history("ava@zenbly.test")
        val list = history.findViewById<RecyclerView>(R.id.recyclerview_purchase)
        row(history, R.id.recyclerview_purchase, 9)
        // Only ten rows load at first.
        assertEquals(10, list.adapter!!.itemCount)
        val scroll = history.findViewById<NestedScrollView>(R.id.nestedScrollView)
        // Scrolling to the content's full height reaches the bottom, which loads the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        AppHost.settle()
        // The next page adds the remaining two, for 12; row 11 is the stored Monthly Unlimited
        // purchase.
        assertEquals("Monthly Unlimited", row(history, R.id.recyclerview_purchase, 11).findViewById<TextView>(R.id.tv_purchase_name).text)
        assertEquals(12, list.adapter!!.itemCount)
    }

    @Test
    fun retryAFailedEzidebitPayment() {
        ava.addProperty("ezidebit_payment_method", "card")
        val history = history("ava@zenbly.test")
        // Row 0 is purchase 2, a failed 10 Class Pack.
        val failed = row(history, R.id.recyclerview_purchase, 0)
        assertEquals(listOf("10 Class Pack", "Failed"), listOf(R.id.tv_purchase_name, R.id.tv_purchase_status).map { failed.findViewById<TextView>(it).text.toString() })
        failed.findViewById<View>(R.id.tv_purchase_retry).performClick()
        // The retry runs from a confirm dialog; the status dialog that follows becomes the latest
        // dialog.
        SignedIn.dialog().findViewById<View>(R.id.retry_button).performClick()
        AppHost.settle()
        assertEquals("Payment is being processed", SignedIn.dialog().findViewById<TextView>(R.id.tv_retrystatus).text)
        assertEquals("Processing", row(history, R.id.recyclerview_purchase, 0).findViewById<TextView>(R.id.tv_purchase_status).text)
        // Purchase 2 goes back to unpaid with the new reference number REF-2-2.
        assertEquals(listOf("unpaid", "REF-2-2"), listOf("status", "reference_number").map { server.find("purchases", 2)!!.str(it) })
    }

    @Test
    fun retryAnEzypayPaymentAfterUpdatingTheMethod() {
        gym.addProperty("payment_method", "ezypay")
        // Inserted after the two stored purchases, so this row gets id 3, which the page URL
        // carries as transaction_id.
        server.insert("purchases", json("member_id" to 101, "gym_id" to 59, "product_name" to "Single Class", "sub_total" to "20.00",
            "payment_method" to "ezypay", "ezypay_payment_id" to "EZP-3", "status" to "failed", "created_at" to "2025-03-01"))
        val history = history("ava@zenbly.test")
        row(history, R.id.recyclerview_purchase, 0).findViewById<View>(R.id.tv_purchase_retry).performClick()
        val page = AppHost.next(history) as AddEzypayActivity
        val web = page.findViewById<WebView>(R.id.ezypaywebView)
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("&user_id=101&gym_id=59&transaction_id=3"))
        server.providerSavesMethod(ava, "ezypay", "card")
        shadowOf(web).webViewClient.onPageFinished(web, "https://app.studio.example/ezypay/success")
        // Robolectric does not pass an activity's result to its caller on its own, so the page's
        // result is handed to the history screen here; only then does the retry run.
        shadowOf(history).receiveResult(page.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        AppHost.settle()
        assertEquals("Payment is being processed", SignedIn.dialog().findViewById<TextView>(R.id.tv_retrystatus).text)
        // Purchase 3 is unpaid again after the retry.
        assertEquals("unpaid", server.find("purchases", 3)!!.str("status"))
    }

    @Test
    fun checkInByScanningTheGymsQr() {
        val scanner = scanner("ava@zenbly.test")
        // A check-in QR for gym 59's front desk.
        scanner.handleResult(scan("""{"qr_action":"checkin","gym_id":"59","qr_data":"gym59-front-desk"}"""))
        AppHost.settle()
        // idle(2) lets the check-in complete before the dialog is read.
        AppHost.idle(2)
        assertEquals("Checked in at Zenbly Studio", SignedIn.dialog().findViewById<TextView>(R.id.tvcheckinstatus).text)
        // Exactly one check-in, for member 101.
        assertEquals(101, server.all("checkins").single().int("member_id"))
    }

    @Test
    fun payForAGymCartByScanningItsQr() {
        ava.addProperty("ezidebit_payment_method", "card")
        val scanner = scanner("ava@zenbly.test")
        // The cart screen lists the pack and the bar with its quantity and the 27.00 total.
        scanner.handleResult(scan(cart))
        AppHost.idle()
        assertTrue(AppHost.texts(scanner).containsAll(listOf("Single Class", "Protein bar", "x2", "Total  $ 27.00", "Buy")))
        SignedIn.open(scanner, R.id.bt_buyplan)
        assertTrue(SignedIn.dialog().isShowing)
        // The purchase joins the item names, with the bar's quantity, into one product_name and
        // totals 27.00.
        assertEquals(listOf("Single Class, Protein bar x2", "27.00", "unpaid"), listOf("product_name", "sub_total", "status").map { lastPurchase().str(it) })
    }

    @Test
    fun scannerRejectsAnotherGymsQrAndSendsDirectPaymentsToTheDesk() {
        gym.addProperty("payment_method", "direct")
        val scanner = scanner("ava@zenbly.test")
        // A QR for gym 60 is refused with a toast.
        scanner.handleResult(scan("""{"qr_action":"checkin","gym_id":"60","qr_data":"gym60-front-desk"}"""))
        AppHost.settle()
        assertEquals("Invalid QR Code,Please Try Again!", ShadowToast.getTextOfLatestToast())
        scanner.handleResult(scan(cart))
        // With direct payment the cart tells the member to go to the gym.
        assertTrue(AppHost.texts(scanner).contains("Please Go to Gym"))
        SignedIn.open(scanner, R.id.bt_buyplan)
        // Pressing buy then adds no check-in and no purchase; the count stays at the starting two.
        assertTrue(server.all("checkins").isEmpty())
        assertEquals(2, server.all("purchases").size)
    }
}
