/*
 * Shows the signed-in user's picture and name with a list of connected accounts, and sends a row
 * of buttons to other screens. onCreate gives one SettingsPresenter to both the activity and the
 * ConnectedAdapter, sets the gym id on it, asks it for connected devices and runs a shimmer
 * placeholder while it waits. connectedDeviceSuccess carries no data, so the list is read from
 * App.preference.connectedlists and must be stored there before that callback. accountSelected
 * swaps the stored access token and restarts from the splash screen. Most other SettingsView
 * callbacks are empty here.
 */
package com.evvaza.zenbly.activities

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ConnectedAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.EditProfileModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.SettingsPresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.clearStart
import com.evvaza.zenbly.utils.displayImageFromUrl
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.connectedaccounts.*

class ConnectedAccountsActivity : BaseActivity(), SettingsPresenter.SettingsView, View.OnClickListener {

    private var presenter: SettingsPresenter? = null
    private val connectedAdapter = ConnectedAdapter()
    // The same value is passed to requestPermissions and matched in onRequestPermissionsResult, so
    // the scanner opens after a grant only while the two agree.
    private var CAMERA_REQUEST_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.connectedaccounts)

        // The presenter must exist before setPresenter and the gymid assignment below, because
        // each later call goes through this nullable reference.
        presenter = SettingsPresenter(this)
        presenter?.attachView(this)

        connectedAdapter.setPresenter(presenter)

        settings?.setOnClickListener(this)

        feed?.setOnClickListener(this)

        qr?.setOnClickListener(this)

        calendar?.setOnClickListener(this)

        dashboard?.setOnClickListener(this)

        setupToolbar()

        displayBackNavigation()
        appbar_connected?.outlineProvider = null
        setupRecyclerView()
        // The gym id is set before getconnectedDevices is called, and it stays null when no
        // profile is stored.
        presenter?.gymid = App.preference?.profile?.gymId
        presenter?.getconnectedDevices()
        setData()
        tv_back?.setOnClickListener {
            onBackPressed()
            finish()
        }
    }

    private fun setData() {
        val imgUrl = App.preference?.profile?.user?.profilePicture
        im_pic_connected?.let { displayImageFromUrl(it, imgUrl) }
        // With no stored user name the label is set to an empty string.
        tv_name_connected?.text = App.preference?.profile?.userName?.capitalize() ?: ""
    }


    private fun setupRecyclerView() {
        // The placeholder stays until setUpData hides it on a successful load.
        shimmerFrameLayout_connectedaccounts?.visibility = View.VISIBLE
        shimmer?.startShimmerAnimation() //start
        recyclerview_connectedaccounts?.layoutManager = LinearLayoutManager(this)
    }

    override fun connectedDeviceSuccess() {
        setUpData()
    }

    private fun setUpData() {
        shimmer?.stopShimmerAnimation() //stop
        shimmerFrameLayout_connectedaccounts?.visibility = View.GONE
        connectedaccount_layout?.visibility = View.VISIBLE
        // The empty-state text changes only when a stored list exists. When connectedlists is
        // null, tv_nodata keeps its layout visibility while the adapter still gets an empty list.
        App.preference?.connectedlists?.let {
            tv_nodata.visibility = if (it.size == 0) View.VISIBLE else View.GONE
        }
        connectedAdapter.setArrayList(App.preference?.connectedlists ?: emptyList())
        // The adapter is attached only here, after the first success, so the recycler has no
        // adapter while loading.
        recyclerview_connectedaccounts?.adapter = connectedAdapter
        connectedAdapter.notifyDataSetChanged()

    }

    override fun onClick(v: View?) {
        // Feed, calendar and dashboard all open Home1Activity with the "page" extra set to 2, 4
        // and 1.
        when (v?.id) {
            com.athletichubio.athletichub.R.id.settings -> {
                showSettings()
            }
            com.athletichubio.athletichub.R.id.feed -> {
                showHome(2)
            }
            com.athletichubio.athletichub.R.id.qr -> {
                showqrcode()
            }
            com.athletichubio.athletichub.R.id.calendar -> {
                showHome(4)
            }
            com.athletichubio.athletichub.R.id.dashboard -> {
                showHome(1)
            }


        }
    }

    private fun showHome(pageno: Int) {
        val bundle = Bundle()
        bundle.putInt("page", pageno)
        start(Home1Activity::class.java, bundle)
    }

    private fun showSettings() {
        start(SettingsActivity::class.java)
    }

    private fun showqrcode() {
        // On API 23 and above, a granted permission opens the scanner at once. Otherwise the
        // system dialog is shown and this branch only logs, and the scanner is opened from
        // onRequestPermissionsResult once the user grants it.
        requestCameraPermission()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(
                    android.Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                start(QRCodeScannerActivity::class.java)
            } else {
                ZenLog.i("TAG", "Permission is not granted")
            }
        }
    }

    private fun requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(
                android.Manifest.permission.CAMERA
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat
                .requestPermissions(
                    this, arrayOf(android.Manifest.permission.CAMERA),
                    CAMERA_REQUEST_CODE
                )

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the first result is checked, because CAMERA is the only permission requested.
            CAMERA_REQUEST_CODE ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    start(QRCodeScannerActivity::class.java)

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun showpopup() {

    }

    override fun showEditProfile() {

    }

    override fun showChangePassword() {

    }

    override fun showPlansAndPacks() {

    }

    override fun showPaymentMethod() {

    }

    override fun showPurchaseHistory() {

    }

    override fun showPrivacypolicy() {

    }

    override fun showTermsandConditions() {

    }

    // The old token is cleared and the new one stored before InitializeUserPreference and
    // registerDevice are called. Only then is SplashActivity started through clearStart.
    override fun accountSelected(token: String) {
        App.preference?.clearAccessToken()
        App.preference?.accessToken = token
        InitializeUserPreference()
        presenter?.registerDevice()
        clearStart(SplashActivity::class.java)
    }

    override fun showSplash() {
        showLoading(false)
        start(SplashActivity::class.java)
    }

    override fun showupcomingsuggestion() {

    }

    override fun connectedDeviceError() {

    }

    override fun homedata(data: Member) {

    }

    override fun latesthealthdata() {

    }

    override fun editDescriptionSuccess(data: EditProfileModel) {

    }

    override fun editDescriptionfailed() {

    }

    override fun editSuccess() {

    }

    override fun editfailed(message: String) {

    }

    // Pairs with attachView in onCreate.
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

}
