/*
 * Runs the second signup step: the next button reads email, phone, password and repeat password,
 * checks them locally, saves them to App.preference and starts a server chain through
 * SignupPresenter. The chain is validateEmail, then otpValidEmail or otpvalidEmailfailed, each of
 * which calls validateMobilenumber; ValidMobilenumber with "1" requests an OTP, and showOTP moves
 * on through listener2. The progress bar shown on the click is hidden by ValidMobilenumber,
 * validatefailed, OtpFailed, otpValid and showOTP. presenter is lateinit and assigned only in
 * initActions, so the click handler needs initActions to have run first.
 */
package com.evvaza.zenbly.fragments

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.github.ybq.android.spinkit.style.FadingCircle
import com.hbb20.CountryCodePicker
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.interfaces.SignupListner
import com.evvaza.zenbly.models.GymResponse
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.SignupPresenter

class Signup2Fragment : BaseFragment(), SignupPresenter.SignupView {

    private lateinit var presenter: SignupPresenter


    /**
     * Raw text of the four fields, overwritten on every next click before ValidateUserData reads
     * them; nothing is trimmed, so spaces count toward emptiness and length.
     */
    var email: String = ""
    var phonenumber: String = ""
    var password: String = ""
    var repeatpassword: String = ""
    var progressBar1: ProgressBar? = null

    /**
     * Receives onStep2nextCallback once an OTP has been sent; if left null, showOTP still shows
     * its toast but the signup does not advance.
     */
    var listener2: SignupListner? = null



    override fun getLayout(): Int {
        return R.layout.signup2
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):View{
        // Inflates signup2 directly, the same layout getLayout returns, so the progress bar p1 is
        // bound as soon as the view exists.
        val view: View =  inflater.inflate(R.layout.signup2, container, false)
        progressBar1 = view.findViewById<View>(R.id.p1) as ProgressBar
        return view
    }

    override fun initActions() {
        presenter = SignupPresenter(baseActivity)
        presenter.attachView(this)

        //progress bar
        val fadingCircle = FadingCircle()
        progressBar1?.indeterminateDrawable = fadingCircle

        // Only the shared PasswordTransformationMethod instance counts as masked, so a field with
        // any other method is treated as visible and the tap masks it; the icon is ic_eye_icon
        // while visible and ic_hide_icon while masked.
        view?.findViewById<ImageView>(R.id.eye_icon1)?.setOnClickListener {

            if (requireView().findViewById<EditText>(R.id.edPass).transformationMethod
                == PasswordTransformationMethod.getInstance()
            ) {
                requireView().findViewById<EditText>(R.id.edPass).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                requireView().findViewById<ImageView>(R.id.eye_icon1)
                    .setImageResource(R.drawable.ic_eye_icon)
            } else {
                requireView().findViewById<EditText>(R.id.edPass).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                requireView().findViewById<ImageView>(R.id.eye_icon1)
                    .setImageResource(R.drawable.ic_hide_icon)
            }
        }

        // Same toggle for the repeat password field and its own eye icon, so each field is
        // revealed independently.
        view?.findViewById<ImageView>(R.id.eye_icon2)?.setOnClickListener {

            if (requireView().findViewById<EditText>(R.id.edRepeatPass).transformationMethod
                == PasswordTransformationMethod.getInstance()
            ) {
                requireView().findViewById<EditText>(R.id.edRepeatPass).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                requireView().findViewById<ImageView>(R.id.eye_icon2)
                    .setImageResource(R.drawable.ic_eye_icon)
            } else {
                requireView().findViewById<EditText>(R.id.edRepeatPass).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                requireView().findViewById<ImageView>(R.id.eye_icon2)
                    .setImageResource(R.drawable.ic_hide_icon)
            }
        }

    }

    override fun setData(){

        view?.findViewById<ConstraintLayout>(R.id.tv_next2)?.setOnClickListener {



            email = requireView().findViewById<EditText>(R.id.edEmail).text.toString()

            phonenumber = requireView().findViewById<EditText>(R.id.edPhonenumber).text.toString()

            password = requireView().findViewById<EditText>(R.id.edPass).text.toString()

            repeatpassword = requireView().findViewById<EditText>(R.id.edRepeatPass).text.toString()


            if (ValidateUserData()) {

                App.preference?.setEmail(email)
                val ccp =
                    requireView().findViewById<CountryCodePicker>(R.id.ccp)
                val countrycode = ccp.selectedCountryCodeWithPlus
                // Stores the number with the picker's dialling prefix for the server calls, e.g.
                // "+44" and "7700900123" give "+447700900123", while setPhone keeps the bare text
                // as typed.
                App.preference?.setPhoneno(countrycode + phonenumber)
                App.preference?.setPhone(phonenumber)

                App.preference?.setPass(password)


                // The email callbacks do not hide this; it stays visible until a phone or OTP
                // callback does.
                progressBar1?.visibility = View.VISIBLE
                presenter.validateEmail(App.preference?.email)

            }

        }


    }

    /**
     * The presenter callbacks from here through showUserdata have empty bodies, so those events
     * change nothing on this screen.
     */
    override fun leadCreated() {
    }

    override fun leadCreatedFailed() {
    }

    override fun gymidFailed() {
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    override fun homedata(data: Member) {
    }

    override fun showgymid(data: GymResponse?) {
    }

    override fun showOtp() {
    }

    override fun showUserdata() {
    }

    override fun otpValidEmail() {
        // Email accepted: go on to the phone check, passing "1".
        presenter.validateMobilenumber(App.preference?.phoneno,"1")
    }

    override fun otpvalidEmailfailed(message: String) {
        // Only these two exact messages put an error on the email field; any other failure text
        // shows nothing. The phone check still runs afterwards, with "0" instead of "1".
        if (message == "Email already taken"){
            showEmailAlreadyTaken()
        }
        else if (message == "Invalid email"){
            showValidEmail()
        }
        presenter.validateMobilenumber(App.preference?.phoneno,"0")
    }

    override fun ValidMobilenumber(s: String) {

        progressBar1?.setVisibility(View.INVISIBLE)
        // Only "1" leads on to an OTP request; any other value just leaves the spinner hidden.
        if (s == "1") {
            // getOTP works from the presenter's mobilenumber, so the prefixed number stored in
            // setData is copied there first.
            presenter.mobilenumber = App.preference?.phoneno?.toString()!!
            presenter.getOTP()
        }
    }

    override fun showOTP() {
        showToast("OTP number successfully sent to your mobile number")
        listener2?.onStep2nextCallback()
        progressBar1?.setVisibility(View.INVISIBLE)

    }

    override fun OtpFailed() {
        progressBar1?.setVisibility(View.INVISIBLE)

    }

    override fun otpValid() {
        progressBar1?.setVisibility(View.INVISIBLE)


    }

    override fun otpvalidfailed() {

    }

    override fun showupcomingsuggestion() {
    }

    override fun validatefailed(message: String,s: String) {
        progressBar1?.setVisibility(View.INVISIBLE)
        // Hides the spinner on any failure, but only the exact text "Mobile already taken" marks
        // the phone field; s is not used.
        if (message == "Mobile already taken"){
            showPhonenumberAlreadyTaken()
        }
    }

    /**
     * Returns true only when no field is empty, the email matches Patterns.EMAIL_ADDRESS, both
     * passwords are equal and the phone is 9 to 11 characters. All empty flags only emptiness;
     * some empty flags every problem found; none empty stops at the first failed check, in the
     * order email, match, length. E.g. a valid email, matching passwords and "12345678" (8
     * characters) reach the last else and mark the phone field.
     */
    private fun ValidateUserData(): Boolean {
        if (email!!.isEmpty() && password!!.isEmpty() && phonenumber!!.isEmpty() && repeatpassword!!.isEmpty()) {
            showEmailEmpty()
            showPhonenumberEmpty()
            showPasswordEmpty()
            showRepeatPasswordEmpty()
        } else if (email!!.isEmpty() || password!!.isEmpty() || phonenumber!!.isEmpty() || repeatpassword!!.isEmpty()) {
            if (email!!.isEmpty()) showEmailEmpty()
            if (password!!.isEmpty()) showPasswordEmpty()
            if (phonenumber!!.isEmpty()) showPhonenumberEmpty()
            if (repeatpassword!!.isEmpty()) showRepeatPasswordEmpty()
            // An empty email fails the pattern too, so its empty-field error is replaced by the
            // invalid-email error set right after.
            if (!(Patterns.EMAIL_ADDRESS.matcher(email)).matches()) showValidEmail()
            if (!(password == repeatpassword)) showPasswordNotMatch()
            if (((phonenumber!!.length < 9) || (phonenumber!!.length > 11))) showInvalidMobilenumber()
        } else if (!(Patterns.EMAIL_ADDRESS.matcher(email)).matches()) {
            showValidEmail()
        } else if (!(password == repeatpassword)) {
            showPasswordNotMatch()
        } else if (((phonenumber!!.length >= 9) && (phonenumber!!.length <= 11))) {
            return true
        } else {
            showInvalidMobilenumber()
        }
        return false
    }

    private fun showInvalidMobilenumber(){
        requireView().findViewById<EditText>(R.id.edPhonenumber).setError(getString(R.string.valid_mobilenumber))
    }

    private fun showPasswordNotMatch() {
        showToast("Password Doesn't Match!")
    }

    private fun showValidEmail() {
        requireView().findViewById<EditText>(R.id.edEmail).setError(getString(R.string.valid_email))
    }
    private fun showEmailAlreadyTaken() {
        requireView().findViewById<EditText>(R.id.edEmail).setError(getString(R.string.username_alreadytaken))
    }

    private fun showPhonenumberAlreadyTaken() {
        requireView().findViewById<EditText>(R.id.edPhonenumber).setError(getString(R.string.phonenumber_alreadytaken))
    }

    private fun showRepeatPasswordEmpty() {
        requireView().findViewById<EditText>(R.id.edRepeatPass).setError(getString(R.string.empty_password))
    }

    private fun showPasswordEmpty() {
        requireView().findViewById<EditText>(R.id.edPass).setError(getString(R.string.empty_password))
    }

    private fun showPhonenumberEmpty() {
        requireView().findViewById<EditText>(R.id.edPhonenumber).setError(getString(R.string.empty_mobilenumber))
    }

    private fun showEmailEmpty() {
        requireView().findViewById<EditText>(R.id.edEmail).setError(getString(R.string.empty_username))
    }


}
