/*
 * Runs a sign-in screen that uses a mobile number and a four-digit one-time code. The user types
 * the number, asks for a code, then enters the code on an on-screen digit pad. Each pad press goes
 * through setNumber into the four single-character boxes ed1 to ed4 and is appended to the otp
 * string, which is the value that gets submitted. The box watchers only restyle the boxes and pass
 * focus-ability along. sendOtp and the continue button join the country picker's code with the
 * typed number and hand it to the presenter, whose callbacks hide the spinners and move on to
 * splash, login or registration. The presenter is attached in onCreate before any button can reach
 * it and is detached in onDestroy.
 */
package com.evvaza.zenbly.activities

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.FadingCircle
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.OtpsigninPresenter
import com.evvaza.zenbly.utils.clearStart
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.activity_signup.*

class SignOTPActivity : BaseActivity() ,OtpsigninPresenter.OtpsignView  {

    // Created and attached in onCreate. Its mobilenumber and otpvalue fields are set just before
    // each request call, so they always hold the values from the latest button press.
    lateinit var presenter: OtpsigninPresenter
    // progressBar1 shows while a first code is sent, progressBar2 while a code is resent, and
    // progressBar3 while a code is being verified.
    var progressBar1: ProgressBar? = null
    var progressBar2: ProgressBar? = null
    var progressBar3: ProgressBar? = null
    var contact: EditText? = null
    // Holds the digits entered so far, from zero to four characters, with one character per filled
    // box. setNumber and the clear button keep it in step with ed1 to ed4, and clearOTP and
    // clearOTPFields reset it to "".
    var otp: String? = ""
    var mobilenumber: String? = null
    var gymId: Int? = null
    // The country code with a leading plus, read from ccp each time a request is built. For
    // example, "+91" joined with "9876543210" gives "+919876543210".
    var selctedcode: String? = null

    // NewApi is suppressed because showSoftInputOnFocus is set on the OTP boxes below. Every
    // listener is installed here, so no button does anything until onCreate has run.
    @SuppressLint("ClickableViewAccessibility", "NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        presenter = OtpsigninPresenter(this)
        presenter.attachView(this)
        progressBar1 = findViewById<View>(R.id.p1) as ProgressBar
        progressBar2 = findViewById<View>(R.id.p2) as ProgressBar
        progressBar3 = findViewById<View>(R.id.p3) as ProgressBar
        contact = findViewById<View>(com.athletichubio.athletichub.R.id.tv_contactno) as EditText
        // Focus starts on the number field and the keyboard is requested, so the number can be
        // typed straight away.
        contact?.requestFocus()
        showKey()
        // A new FadingCircle is built for each bar, so no two bars share one drawable instance.
        var circle: Sprite = FadingCircle()
        progressBar1?.setIndeterminateDrawable(circle)
        circle = FadingCircle()
        progressBar2?.setIndeterminateDrawable(circle)
        circle = FadingCircle()
        progressBar3?.setIndeterminateDrawable(circle)
        // The OTP boxes never open the system keyboard. Digits reach them only through the tv_zero
        // to tv_nine pad and setNumber.
        ed1.showSoftInputOnFocus = false
        ed2.showSoftInputOnFocus = false
        ed3.showSoftInputOnFocus = false
        ed4.showSoftInputOnFocus = false
        // When the number field loses focus, toggleSoftInput flips the keyboard state, which
        // closes a keyboard left open from typing the number.
        contact?.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if(hasFocus == false)
                {
                    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                }
            }
        }

        // Tapping a box does not change its digit. It only takes focus off the number field, which
        // fires the focus listener above.
        ed1.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                contact?.clearFocus()
            }
        })
        ed2.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                contact?.clearFocus()
            }
        })
        ed3.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                contact?.clearFocus()
            }
        })
        ed4.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                contact?.clearFocus()
            }
        })

        // The four watchers follow one pattern. A filled box gets otpbackground and white text,
        // stops being focusable and makes the next box focusable. An emptied box gets
        // whitebackground and black text, becomes focusable again and takes focus-ability back
        // from the next box. The text colour change runs only on API 23 and up.
        ed1?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    if (ed1.text.toString().length != 0) {
                        ed1.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.otpbackground));
                        ed1.setFocusable(false)
                        ed2.setFocusable(true)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ed1.setTextColor(ContextCompat.getColor(
                                applicationContext,
                                R.color.white
                            ))
                        }
                    } else {
                        ed1.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.whitebackground));
                        ed1.setFocusable(true)
                        ed2.setFocusable(false)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ed1.setTextColor(ContextCompat.getColor(
                                applicationContext,
                                R.color.black
                            ))
                        }
                    }
                }
            })
        }

        ed2?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    if (ed2.text.toString().length != 0) {
                        ed2.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.otpbackground));
                        ed2.setFocusable(false)
                        ed3.setFocusable(true)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ed2.setTextColor(ContextCompat.getColor(
                                applicationContext,
                                R.color.white
                            ))
                        }
                    } else {
                        ed2.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.whitebackground));
                        ed2.setFocusable(true)
                        ed3.setFocusable(false)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ed2.setTextColor(ContextCompat.getColor(
                                applicationContext,
                                R.color.black
                            ))
                        }
                    }
                }
            })
        }

        ed3?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    if (ed3.text.toString().length != 0) {
                        ed3.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.otpbackground));
                        ed3.setFocusable(false)
                        ed4.setFocusable(true)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ed3.setTextColor(ContextCompat.getColor(
                                applicationContext,
                                R.color.white
                            ))
                        }
                    } else {
                        ed3.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.whitebackground));
                        ed3.setFocusable(true)
                        ed4.setFocusable(false)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ed3.setTextColor(ContextCompat.getColor(
                                applicationContext,
                                R.color.black
                            ))
                        }
                    }
                }
            })
        }

        // ed4 is the last box, so its watcher has no next box to pass focus-ability to.
        ed4?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    if (ed4.text.toString().length != 0) {
                        ed4.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.otpbackground));
                        ed4.setFocusable(false)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ed4.setTextColor(ContextCompat.getColor(
                                applicationContext,
                                R.color.white
                            ))
                        }
                    } else {
                        ed4.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.whitebackground));
                        ed4.setFocusable(true)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ed4.setTextColor(ContextCompat.getColor(
                                applicationContext,
                                R.color.black
                            ))
                        }
                    }
                }
            })
        }

        cl_continue?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Only a full four-digit code is submitted. An empty code shows "Enter OTP !", and
                // one to three digits show "Invalid OTP !".
                if (otp?.length == 4 || otp?.length == 0) {
                    if (otp != null && otp?.length == 0) {
                        showToast("Enter OTP !")
                    } else {
                        progressBar3?.visibility = View.VISIBLE
                        // The number is built the same way as in sendOtp, by reading the number
                        // field again rather than using a stored value.
                        selctedcode = ccp.getSelectedCountryCodeWithPlus()
                        var number =
                            findViewById<EditText>(R.id.tv_contactno).text.toString()
                        presenter.mobilenumber = selctedcode + number
                        // The code is sent as an Int, so leading zeros are dropped. For example,
                        // "0427" becomes 427.
                        presenter.otpvalue = otp?.toInt()!!
                        presenter.signwithOTP()
                    }
                }
                else
                {
                    showToast("Invalid OTP !")
                }
            }

        })

        // Sending and resending differ only in which spinner is shown. sendOtp compares the type
        // only with "sendotp", so any other value, such as "resenedotp", is treated as a resend.
        tv_sendotp?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                sendOtp("sendotp")
            }
        })

        tv_resendotp?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // progressBar2 is shown before the number is validated, so sendOtp hides it again
                // when the number is rejected.
                progressBar2?.visibility = View.VISIBLE
                clearOTP()
                sendOtp("resenedotp")
            }
        })

        // Each pad button passes its digit as a one-character string to setNumber. setNumber
        // places it in the next box, or ignores it once four digits are held.
        tv_one?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                setNumber("1")
            }
        })

        tv_two?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                setNumber("2")
            }
        })

        tv_three?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                setNumber("3")
            }
        })

        tv_four?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                setNumber("4")
            }
        })

        tv_five?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                setNumber("5")
            }
        })

        tv_six?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                setNumber("6")
            }
        })

        tv_seven?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                setNumber("7")
            }
        })

        tv_eight?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                setNumber("8")
            }
        })

        tv_nine?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                setNumber("9")
            }
        })

        tv_zero?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                setNumber("0")
            }
        })

        // Removes the last digit by clearing the box that matches the current length and dropping
        // one character from otp. For example, "123" clears ed3 and leaves "12". An empty code
        // does nothing. Clearing a box fires its watcher, which restores the white style and the
        // focus order.
        tv_clear?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (otp?.length == 0) {
                    return
                } else if (otp?.length == 4) {
                    ed4.text.clear()
                    otp = otp?.substring(0, (otp?.length!! - 1))
                } else if (otp?.length == 3) {
                    ed3.text.clear()
                    otp = otp?.substring(0, (otp?.length!! - 1))
                } else if (otp?.length == 2) {
                    ed2.text.clear()
                    otp = otp?.substring(0, (otp?.length!! - 1))
                } else if (otp?.length == 1) {
                    ed1.text.clear()
                    otp = ""
                }
            }
        })
    }

    @SuppressLint("NewApi")
    private fun showKey() {
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(contact, InputMethodManager.SHOW_IMPLICIT)
    }

        // Each new digit is appended after the box's watcher has already run, because setText
        // fires the watcher before otp is updated. When otp already holds four digits, no branch
        // matches and the press is ignored.
        private fun setNumber(value: String) {
            // puts the digit into the first empty OTP box
            if (otp?.isEmpty()!!) {
                // ed1 is made focusable before it takes the first digit. Its watcher then makes it
                // non-focusable again and makes ed2 focusable.
                ed1.isFocusable = true
                ed1.setText(value)
                otp = ed1.text.toString()
            }
            else if (otp?.length == 1) {
                ed2.setText(value)
                otp = otp + ed2.text.toString()
            }
            else if (otp?.length == 2) {
                ed3.setText(value)
                otp = otp + ed3.text.toString()
            }
            else if (otp?.length == 3) {
                ed4.setText(value)
                otp = otp + ed4.text.toString()
            }
        }

    @SuppressLint("NewApi")
    private fun sendOtp(type: String) {
        // Any digits already entered are wiped before a new code is requested, so an old code
        // cannot be submitted with a new one.
        clearOTPFields()
        val num = findViewById<EditText>(R.id.tv_contactno).text.toString()
        // Only 9 or 10 digits are accepted, whatever country is picked. For example, 8 digits
        // gives the valid_mobilenumber error. Both rejection paths hide progressBar2, which the
        // resend button showed before calling this method.
        if (num.isEmpty())
        {
            tv_contactno.setError(getString(R.string.empty_mobilenumber))
            progressBar2?.visibility = View.INVISIBLE
        }
        else if (num.length == 10 || num.length == 9)
        {
            // Clearing focus here fires the number field's focus listener, which toggles the
            // keyboard away.
            contact?.clearFocus()
            if (type == "sendotp") {
                progressBar1?.visibility = View.VISIBLE
            } else {
                progressBar2?.visibility = View.VISIBLE
            }
            selctedcode = ccp.getSelectedCountryCodeWithPlus()
            var number =findViewById<EditText>(R.id.tv_contactno).text.toString()
            presenter.mobilenumber = selctedcode + number
            presenter.getLoginOTP()
        }
        else
        {
            tv_contactno.setError(getString(R.string.valid_mobilenumber))
            progressBar2?.visibility = View.INVISIBLE
        }
    }

    // Called when verification succeeds. The verify spinner is hidden before leaving for the
    // splash screen.
    override fun showHome() {
        progressBar3?.visibility = View.GONE
        showSplash()
    }

    override fun homedata(data: Member){

    }

    override fun latesthealthdata() {

    }

    override fun showupcomingsuggestion() {

    }

    override fun showpopup() {

    }

    // The steps run in order: InitializeUserPreference, then presenter.registerDevice, then
    // SplashActivity is started. The fields are cleared and the activity is finished, so pressing
    // Back does not return to this screen.
    private fun showSplash() {
        InitializeUserPreference()
        presenter.registerDevice()
        start(SplashActivity::class.java, Bundle())
        clearFields()
        finish()
    }

    override fun showMobilenumberEmpty() {
    }

    // The message is matched by exact text. "no user found" and any unknown message both send the
    // user to login. "OTP doesn't match" clears the code and stays here. In every case all three
    // spinners are hidden and the code is cleared.
    override fun showfailed(message:String) {
        if(message == "no user found")
        {
            showToast("No User Account associated with this number!")
            showLogin()
        }
        else if(message == "OTP doesn't match")
        {
            showToast("OTP doesn't match,Please try again")
            clearOTP()
        }
        else {
            showToast("Unable to proceed,Please Login using EmailId")
            showLogin()
        }
        progressBar1?.visibility = View.INVISIBLE
        progressBar2?.visibility = View.INVISIBLE
        progressBar3?.visibility = View.INVISIBLE
        clearOTP()
    }

    // Finishes this screen, then opens LoginActivity through clearStart.
    private fun showLogin() {
        finish()
        clearStart(LoginActivity::class.java)
    }

    // Passes the registration URL under the key "url". Unlike showSplash, this screen is not
    // finished, so it stays open under RegistrationActivity with empty fields.
    override fun showRegistration(memberRegistrationUrl: String) {
        progressBar3?.visibility = View.INVISIBLE
        val args = Bundle()
        args.putString("url", memberRegistrationUrl)
        start(RegistrationActivity::class.java, args)
        clearFields()
    }

    override fun showRegistrationFailed() {
        progressBar3?.visibility = View.INVISIBLE
        clearOTP()
    }

    // Also empties the number field, unlike clearOTP and clearOTPFields, which keep the number.
    private fun clearFields() {
        findViewById<EditText>(R.id.ed1).text.clear()
        findViewById<EditText>(R.id.ed2).text.clear()
        findViewById<EditText>(R.id.ed3).text.clear()
        findViewById<EditText>(R.id.ed4).text.clear()
        findViewById<EditText>(R.id.tv_contactno).text.clear()
    }

    // Clears the boxes and otp, and sets showSoftInputOnFocus to false again so the boxes still
    // take input only from the pad.
    private fun clearOTPFields() {
        findViewById<EditText>(R.id.ed1).text.clear()
        findViewById<EditText>(R.id.ed2).text.clear()
        findViewById<EditText>(R.id.ed3).text.clear()
        findViewById<EditText>(R.id.ed4).text.clear()
        otp = ""
        findViewById<EditText>(R.id.ed1).showSoftInputOnFocus = false
        findViewById<EditText>(R.id.ed2).showSoftInputOnFocus = false
        findViewById<EditText>(R.id.ed3).showSoftInputOnFocus = false
        findViewById<EditText>(R.id.ed4).showSoftInputOnFocus = false
    }

    // Clears only the code and keeps the number, so the user can retry without typing the number
    // again.
    private fun clearOTP() {
        findViewById<EditText>(R.id.ed1).text.clear()
        findViewById<EditText>(R.id.ed2).text.clear()
        findViewById<EditText>(R.id.ed3).text.clear()
        findViewById<EditText>(R.id.ed4).text.clear()
        otp = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    // ed1 is made focusable once a code has been sent, so code entry can begin.
    override fun showOTP() {
        showToast("OTP number successfully sent to your mobile number")
        progressBar1?.visibility = View.INVISIBLE
        progressBar2?.visibility = View.INVISIBLE
        findViewById<EditText>(R.id.ed1).isFocusable = true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    // A partly entered code is dropped each time the screen comes back to the foreground, while
    // the typed number is kept.
    override fun onResume() {
        super.onResume()
        clearOTP()
        otp = ""
    }

}
