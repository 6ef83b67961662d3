/*
 * First signup step: it collects a first and last name, limits both fields to letters and spaces,
 * and on the next button checks that neither is empty. If both are filled, it saves them to the
 * shared App preferences and tells listener1 to advance. setData wires the button, while
 * initActions creates and attaches the SignupPresenter and installs the input filters. The click
 * handler copies the field text into firstname and lastname, which ValidateName then reads to
 * decide which errors to show. The presenter's view callbacks all have empty bodies here.
 */
package com.evvaza.zenbly.fragments

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.interfaces.SignupListner
import com.evvaza.zenbly.models.GymResponse
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.SignupPresenter
import kotlin.text.Regex

class Signup1Fragment : BaseFragment(),SignupPresenter.SignupView {
    /**
     * These hold the values read on the latest click. ValidateName reads these fields rather than
     * the EditTexts, so they must be assigned before it is called.
     */
    var firstname:String = ""
    var lastname:String = ""
   private lateinit var presenter: SignupPresenter
    /**
     * When this is null, a valid click still saves the names, but nothing moves to the next step.
     */
    var listener1: SignupListner? = null
    override fun getLayout(): Int {
        return R.layout.signup1
    }

    override fun setData() {
        val tv = view!!.findViewById<ConstraintLayout>(R.id.tv_next1)
        tv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val firstnamefield = view!!.findViewById<EditText>(R.id.edName)
                firstname = firstnamefield.text.toString()
                val lastnamefield = view!!.findViewById<EditText>(R.id.edLastname)
                lastname = lastnamefield.text.toString()
                // Nothing more is done on failure because ValidateName has already set the field
                // errors.
                if (ValidateName() == false){

                }else{
                    App.preference?.name = firstname

                    App.preference?.lastname = lastname
                    listener1?.onStep1nextCallback()
                }
            }

        })

    }

    override fun initActions() {
        presenter = SignupPresenter(baseActivity)
        presenter.attachView(this)
        val allowedCharacters = "^[a-zA-Z ]+$"
        val reg = Regex(allowedCharacters)
        val v = view!!.findViewById<EditText>(R.id.edName)
        // Returning cs keeps the inserted text, while returning an empty string drops it. The
        // regex must match the whole inserted chunk, so typing "a" passes but pasting "a1" is
        // rejected entirely.
        v.filters = arrayOf<InputFilter>(InputFilter { cs, start, end, spanned, dStart, dEnd ->
            if (cs == "") { // for backspace
                return@InputFilter cs
            }
            val fm = cs.toString()
            if (reg.matches(fm)) {
                cs
            } else ""
        })
        val lastn = view!!.findViewById<EditText>(R.id.edLastname)
        // The last-name field gets the same letters-and-spaces rule, built from the shared regex.
        lastn.filters = arrayOf<InputFilter>(InputFilter { cs, start, end, spanned, dStart, dEnd ->
            if (cs == "") { // for backspace
                return@InputFilter cs
            }
            val last = cs.toString()
            if (reg.matches(last)) {
                cs
            } else ""
        })
    }

    /**
     * Only length is checked, so a name made only of spaces, which the filters allow, counts as
     * filled. The result is true only when both names are non-empty, and each empty field gets its
     * own error.
     */
    private fun ValidateName(): Boolean {
        if (firstname.length == 0 && lastname.length == 0) {
            showFirstNameEmpty()
            showLastNameEmpty()
            return false
        }
        if (firstname.length == 0 && lastname.length != 0) {
            showFirstNameEmpty()
            return false
        }
        if (lastname.length == 0 && firstname.length != 0) {
            showLastNameEmpty()
            return false
        }
        return true
    }
    private fun showLastNameEmpty() {
        val lastname = view!!.findViewById<EditText>(R.id.edLastname)
        lastname.error = getString(R.string.empty_lastname)
    }

    private fun showFirstNameEmpty() {
        val name = view!!.findViewById<EditText>(R.id.edName)
        name.error = getString(R.string.empty_name)
    }





    override fun homedata(data: Member) {
    }

    override fun showupcomingsuggestion() {
    }

    override fun showpopup() {
    }

    override fun showgymid(data: GymResponse?) {
    }

    override fun gymidFailed() {
    }

    override fun showUserdata() {
    }

    override fun latesthealthdata() {
    }

    override fun showOtp() {
    }

    override fun otpValid() {
    }

    override fun otpvalidfailed() {
    }

    override fun showOTP() {
    }

    override fun OtpFailed() {
    }

    override fun validatefailed(message: String, s: String) {
    }

    override fun ValidMobilenumber(s: String) {
    }

    override fun otpValidEmail() {
    }

    override fun otpvalidEmailfailed(message: String) {
    }

    override fun leadCreated() {
    }

    override fun leadCreatedFailed() {
    }


}
