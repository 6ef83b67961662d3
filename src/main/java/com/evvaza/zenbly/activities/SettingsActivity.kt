/*
 * Shows the settings screen: profile name and bio, preference switches, navigation rows, a unit
 * picker, logout, and photo and bio editing. Most rows go through SettingsPresenter, which calls
 * back into the show methods here, and those methods start the target screens. A new photo is
 * picked from the gallery and uploaded to Firebase Storage, and its download URL is given to the
 * presenter for a profile edit. The loading indicator stays on until editSuccess or editfailed.
 * Bio edits take the same presenter path and end in editDescriptionSuccess or
 * editDescriptionfailed.
 */
package com.evvaza.zenbly.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.RadioButton
import com.google.firebase.storage.FirebaseStorage
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.EditProfileModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.SettingsPresenter
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.activity_settings.*
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

class SettingsActivity : BaseActivity(), SettingsPresenter.SettingsView {

    private var presenter: SettingsPresenter? = null
    /**
     * Request code that ties the gallery pick to its result in onActivityResult.
     */
    private val RESULT_LOAD_IMAGE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setupToolbar()
        displayBackNavigation()

        presenter = SettingsPresenter(this)
        presenter?.attachView(this)

        setData()

        // Each switch is set from preferences before its listener is attached, so setting the
        // initial state does not fire the listener. Notifications default to on and Google Fit to
        // off. Creche counts as on only when the stored string is "isEnabled".
        switch_notification.isChecked = App.preference?.notification_status ?: true
        switch_notification.setOnCheckedChangeListener(NotificationSwitchListener)
        switch_creche.isChecked = App.preference?.crechebooking == "isEnabled"
        switch_creche.setOnCheckedChangeListener(CrecheBookingSwitchListener)
        switch_googlefit.isChecked = App.preference?.googlefithealth_status ?: false
        switch_googlefit.setOnCheckedChangeListener(GoogleFitSwitchListener)

        tv_plansandpacks.setOnClickListener { presenter?.showPlansAndPacks() }
        tv_editphoto.setOnClickListener { showUploadphoto() }
        tv_editbio.setOnClickListener { presenter?.showEditProfile() }
        tv_purchasehistory.setOnClickListener { presenter?.showPurchaseHistory() }
        tv_paymentmethod.setOnClickListener { presenter?.showPaymentMethod() }
        tv_changepassword.setOnClickListener { presenter?.showChangePassword() }
        tv_privacy.setOnClickListener { start(PrivacyActivity::class.java) }
        tv_privacypolicy.setOnClickListener { presenter?.showPrivacypolicy() }
        tv_termsandconditions.setOnClickListener { presenter?.showTermsandConditions() }
        tv_connectedaccounts.setOnClickListener { start(ConnectedAccountsActivity::class.java) }
        tv_unit.setOnClickListener { showunitpopup() }
        tv_logout.setOnClickListener { showLogoutPopup() }
    }

    private fun setData() {
        tv_name_settings.text = App.preference?.profile?.userName?.capitalize() ?: ""
        tv_bio_settings.text = App.preference?.profile?.bio ?: ""
        // An unset unit reads as "", so the label shows "Units: ".
        tv_unit.text = "Units: " + (App.preference?.healthdata_unit ?: "")
    }

    private fun showunitpopup() {
        val view = layoutInflater.inflate(R.layout.dialogue_unit, null)
        val radiobutton1 = view.findViewById<RadioButton>(R.id.rb_metric)
        val radiobutton2 = view.findViewById<RadioButton>(R.id.rb_imperial)
        // A mutable holder shared by both radio listeners and the OK handler, so the choice made
        // in the dialog is still there when OK is pressed.
        val unit = AtomicReference<String?>(App.preference?.healthdata_unit)
        // Any stored value other than the imperial button's text, including an empty one, selects
        // metric and records it.
        if (unit.get() == radiobutton2.text.toString()) {
            radiobutton2.isChecked = true
        } else {
            radiobutton1.isChecked = true
            unit.set(radiobutton1.text.toString())
        }
        radiobutton1.setOnClickListener(MetricUnitClickListener(radiobutton1, radiobutton2, unit))
        radiobutton2.setOnClickListener(ImperialUnitClickListener(radiobutton2, radiobutton1, unit))

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Units")
        builder.setView(view)
        builder.setPositiveButton("OK") { dialog, which ->
            App.preference?.healthdata_unit = unit.get()
            // Only OK saves the unit, and setData then refreshes the Units label; Cancel discards
            // the choice.
            setData()
        }
        builder.setNegativeButton("Cancel", null)
        builder.create().show()
    }

    private fun showLogoutPopup() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Are you sure you want to logout?")
        // Confirming calls the presenter's logout first and then the activity's own logout;
        // cancelling only closes the dialog.
        builder.setPositiveButton("Logout") { dialog, which ->
            presenter?.logout()
            logout()
        }
        builder.setNegativeButton("Cancel", LogoutCancelListener)
        builder.create().show()
    }

    private fun showUploadphoto() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Choose a new profile photo from your gallery?")
        builder.setPositiveButton("Gallery") { dialog, which ->
            val photoPickerIntent = Intent(Intent.ACTION_PICK)
            photoPickerIntent.type = "image/*"
            // The result returns to onActivityResult under RESULT_LOAD_IMAGE.
            startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE)
        }
        builder.setNegativeButton("Cancel", PhotoUploadCancelListener)
        builder.create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK) {
            // A cancelled pick, or one without a URI, does nothing.
            data?.data?.let { uploadphoto(it) }
        }
    }

    private fun uploadphoto(imageUri: Uri) {
        // Loading stays on through the upload and the profile edit. Only an upload failure or the
        // edit callbacks hide it.
        showLoading(true)
        // A random UUID in the file name keeps each upload from overwriting an earlier one.
        val ref = FirebaseStorage.getInstance().getReferenceFromUrl("gs://your-project-id.appspot.com")
            .child("android" + UUID.randomUUID().toString() + ".jpg")
        // The upload is chained to a download URL request on the same reference, so success yields
        // the URL to store on the profile.
        ref.putFile(imageUri)
            .continueWithTask { ref.downloadUrl }
            .addOnSuccessListener { downloadUri ->
                presenter?.profile_picture = downloadUri.toString()
                // The URL is set on the presenter before editProfile is called.
                presenter?.editProfile()
            }
            .addOnFailureListener {
                showLoading(false)
                showToast("Image Upload Error !")
            }
    }

    override fun showEditProfile() {
        val input = EditText(this)
        input.setText(App.preference?.profile?.bio ?: "")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Bio")
        builder.setView(input)
        builder.setPositiveButton("Save") { dialog, which ->
            showLoading(true)
            // The bio is trimmed before it is handed to the presenter; an empty result is still
            // passed on.
            presenter?.description = input.text.toString().trim()
            presenter?.editDescription()
        }
        builder.setNegativeButton("Cancel", null)
        builder.create().show()
    }

    override fun showPlansAndPacks() {
        start(PlansActivity::class.java)
    }

    override fun showPurchaseHistory() {
        start(PurchaseHistory::class.java)
    }

    override fun showPaymentMethod() {
        start(PurchaseMethodActivity::class.java)
    }

    override fun showChangePassword() {
        start(ChangePasswordActivity::class.java)
    }

    override fun showPrivacypolicy() {
        start(PrivacypolicywebviewActivity::class.java)
    }

    override fun showTermsandConditions() {
        start(TermsandconditionsActivity::class.java)
    }

    override fun editSuccess() {
        showLoading(false)
        showToast("Profile photo updated")
        // After a successful photo edit, asks the presenter to refresh the profile.
        presenter?.refreshProfile()
    }

    override fun editfailed(message: String) {
        showLoading(false)
        showToast(message)
    }

    override fun editDescriptionSuccess(data: EditProfileModel) {
        showLoading(false)
        // The label takes the bio from the returned edit model, or stays blank when that bio is
        // null.
        tv_bio_settings.text = data.bio ?: ""
        showToast("Bio updated")
    }

    override fun editDescriptionfailed() {
        // Hides loading without showing a message.
        showLoading(false)
    }

    override fun accountSelected(token: String) {
    }

    override fun connectedDeviceSuccess() {
    }

    override fun connectedDeviceError() {
    }

    override fun showSplash() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun homedata(data: Member) {
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }
}
