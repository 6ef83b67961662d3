/*
 * Runs the OTP step of signup. A custom on-screen keypad fills four single-digit boxes (ed1 to
 * ed4) while the system keyboard stays hidden, and each digit is appended to otp. Continue checks
 * the length and hands the stored phone number and the code as an Int to the presenter. Presenter
 * callbacks then form a chain: validateOTP, otpValid, getGymid, showgymid, AddLead, createLead and
 * leadCreated, which finally notifies listener3. progressBar2 and the resend layout's clickable
 * flag track OTP sending, while progressBar3 and continuelayout's clickable flag track
 * verification, and every success or failure callback restores them.
 */
package com.evvaza.zenbly.fragments

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.github.ybq.android.spinkit.style.FadingCircle
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.interfaces.SignupListner
import com.evvaza.zenbly.models.GymResponse
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.SignupPresenter

class Signup3Fragment : BaseFragment(),SignupPresenter.SignupView {

    /**
     * Digits entered so far, in box order, so its length (0 to 4) equals the number of filled
     * boxes. setNumber appends to it, the clear key trims it and clearOTP resets it to "".
     * Continue reads it as the code to validate.
     */
    var otp: String?=""

    /**
     * Created and attached in initActions, which must run before any click handler or callback
     * uses it, or lateinit access throws.
     */
    private lateinit var presenter: SignupPresenter
    /**
     * The continue button. It stays non-clickable from submission until otpvalidfailed,
     * gymidFailed, leadCreated or leadCreatedFailed sets it clickable again.
     */
    var continuelayout: ConstraintLayout?=null

    var progressBar1: ProgressBar? = null
    /**
     * Spinner for OTP sending. sendOtp shows it, and showOTP or OtpFailed hides it.
     */
    var progressBar2: ProgressBar? = null
    /**
     * Spinner for the verification chain. Continue shows it, and each terminal callback of that
     * chain hides it.
     */
    var progressBar3: ProgressBar? = null
     /**
      * Reset to 0 when resend is tapped and set to 1 when showOTP reports a sent code.
      */
     var number: Int=0

    /**
     * Told to advance only from leadCreated. When null, the safe call skips it and the step stays
     * on screen.
     */
    var listener3: SignupListner?=null

    /**
     * Names the same layout that onCreateView inflates itself.
     */
    override fun getLayout(): Int {
        return R.layout.signup3
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to container, and binds the fields below that initActions
        // relies on.
        val view: View =inflater.inflate(R.layout.signup3, container, false)

        // These non-null casts throw if the layout lacks the id, so once this returns, the bars
        // and continuelayout are set.
        progressBar2=view.findViewById<View>(R.id.p2) as ProgressBar
        progressBar3=view.findViewById<View>(R.id.p3) as ProgressBar
        continuelayout=view.findViewById<View>(R.id.bt_continue) as ConstraintLayout

        return  view


    }
    override fun initActions() {

        // Attaching this fragment as the view is what routes the presenter's results to the
        // callbacks further down.
        presenter= SignupPresenter(baseActivity)
        presenter.attachView(this)




        // Each bar gets its own FadingCircle instance as its indeterminate animation.
        val fadingCircle2 = FadingCircle()
        progressBar2?.setIndeterminateDrawable(fadingCircle2)

        val fadingCircle3 = FadingCircle()
        progressBar3?.setIndeterminateDrawable(fadingCircle3)

        var otpauto: EditText?= requireView().findViewById(R.id.ed1)

        // Suppresses the soft keyboard on focus, so digits can only arrive through the keypad and
        // setNumber. The !! throws if ed1 is missing.
        otpauto!!.setShowSoftInputOnFocus(false)

        var otpauto2: EditText?= requireView().findViewById(R.id.ed2)

        otpauto2!!.setShowSoftInputOnFocus(false)

        var otpauto3: EditText?= requireView().findViewById(R.id.ed3)

        otpauto3!!.setShowSoftInputOnFocus(false)

        var otpauto4: EditText?= requireView().findViewById(R.id.ed4)

        otpauto4!!.setShowSoftInputOnFocus(false)



        // Styles ed1 after each change and passes focusability along the chain. Non-empty gives
        // the filled background and white text, locks ed1 and unlocks ed2. Empty reverses all of
        // that. Example: setNumber("7") with otp "" puts "7" in ed1, this fires, ed1 turns filled
        // and ed2 becomes focusable.
        requireView().findViewById<EditText>(R.id.ed1)?.addTextChangedListener(object:
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if(requireView().findViewById<EditText>(R.id.ed1).text.toString().length != 0) {
                    requireView().findViewById<EditText>(R.id.ed1).background=ContextCompat.getDrawable(activity ?: throw NullPointerException(),R.drawable.otpbackground)
                    requireView().findViewById<EditText>(R.id.ed1).isFocusable=false
                    requireView().findViewById<EditText>(R.id.ed2).isFocusable=true
                    // ContextCompat.getColor is used from API 23, and the older Resources.getColor
                    // below that. Either path throws NullPointerException if the fragment has no
                    // activity when text changes.
                    if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requireView().findViewById<EditText>(R.id.ed1).setTextColor(
                            ContextCompat.getColor(
                                activity ?: throw NullPointerException(), R.color.white
                            )
                        )
                    } else {
                        requireView().findViewById<EditText>(R.id.ed1).setTextColor(
                            activity?.resources?.getColor(R.color.white) ?: throw NullPointerException())
                    }

                }
                else
                {
                    // Reached when the clear key or clearOTP empties ed1. It restores the blank
                    // look and hands focusability back from ed2 to ed1.
                    requireView().findViewById<EditText>(R.id.ed1).background=ContextCompat.getDrawable(activity ?: throw NullPointerException(),R.drawable.whitebackground)
                    requireView().findViewById<EditText>(R.id.ed1).isFocusable=true
                    requireView().findViewById<EditText>(R.id.ed2).isFocusable=false
                    if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requireView().findViewById<EditText>(R.id.ed1).setTextColor(
                            ContextCompat.getColor(
                                activity ?: throw NullPointerException(),R.color.black
                            )
                        )
                    }
                    else {
                        requireView().findViewById<EditText>(R.id.ed1).setTextColor(
                            activity?.resources?.getColor(R.color.black) ?: throw NullPointerException())
                    }

                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Same pattern as ed1, one step along: filling ed2 unlocks ed3, and emptying it locks ed3
        // again.
        requireView().findViewById<EditText>(R.id.ed2)?.addTextChangedListener(object:
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if(requireView().findViewById<EditText>(R.id.ed2).text.toString().length != 0) {
                    requireView().findViewById<EditText>(R.id.ed2).background=ContextCompat.getDrawable(activity ?: throw NullPointerException(),R.drawable.otpbackground)
                    requireView().findViewById<EditText>(R.id.ed2).isFocusable=false
                    requireView().findViewById<EditText>(R.id.ed3).isFocusable=true

                    if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requireView().findViewById<EditText>(R.id.ed2).setTextColor(
                            ContextCompat.getColor(
                                activity ?: throw NullPointerException(),R.color.white
                            )
                        )
                    }
                    else {
                        requireView().findViewById<EditText>(R.id.ed2).setTextColor(
                            activity?.resources?.getColor(R.color.white) ?: throw NullPointerException())
                    }
                }
                else
                {

                    requireView().findViewById<EditText>(R.id.ed2).background=ContextCompat.getDrawable(activity ?: throw NullPointerException(),R.drawable.whitebackground)
                    requireView().findViewById<EditText>(R.id.ed2).isFocusable=true
                    requireView().findViewById<EditText>(R.id.ed3).isFocusable=false
                    if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requireView().findViewById<EditText>(R.id.ed2).setTextColor(
                            ContextCompat.getColor(
                                activity ?: throw NullPointerException(),R.color.black
                            )
                        )
                    }
                    else {
                        requireView().findViewById<EditText>(R.id.ed2).setTextColor(
                            activity?.resources?.getColor(R.color.black) ?: throw NullPointerException())
                    }

                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        // Same pattern again: filling ed3 unlocks ed4, and emptying it locks ed4.
        requireView().findViewById<EditText>(R.id.ed3)?.addTextChangedListener(object:
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if(requireView().findViewById<EditText>(R.id.ed3).text.toString().length != 0) {
                    requireView().findViewById<EditText>(R.id.ed3).background=ContextCompat.getDrawable(activity ?: throw NullPointerException(),R.drawable.otpbackground)
                    requireView().findViewById<EditText>(R.id.ed3).isFocusable=false
                    requireView().findViewById<EditText>(R.id.ed4).isFocusable=true
                    if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requireView().findViewById<EditText>(R.id.ed3).setTextColor(
                            ContextCompat.getColor(
                                activity ?: throw NullPointerException(),R.color.white
                            )
                        )
                    }
                    else {
                        requireView().findViewById<EditText>(R.id.ed3).setTextColor(
                            activity?.resources?.getColor(R.color.white) ?: throw NullPointerException())
                    }

                }
                else
                {
                    requireView().findViewById<EditText>(R.id.ed3).background=ContextCompat.getDrawable(activity ?: throw NullPointerException(),R.drawable.whitebackground)
                    requireView().findViewById<EditText>(R.id.ed3).isFocusable=true
                    requireView().findViewById<EditText>(R.id.ed4).isFocusable=false
                    if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requireView().findViewById<EditText>(R.id.ed3).setTextColor(
                            ContextCompat.getColor(
                                activity ?: throw NullPointerException(),R.color.black
                            )
                        )
                    }
                    else {
                        requireView().findViewById<EditText>(R.id.ed3).setTextColor(
                            activity?.resources?.getColor(R.color.black) ?: throw NullPointerException())
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        // ed4 is the last box, so this watcher changes only ed4's own style and focusability.
        requireView().findViewById<EditText>(R.id.ed4)?.addTextChangedListener(object:
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if(requireView().findViewById<EditText>(R.id.ed4).text.toString().length != 0) {
                    requireView().findViewById<EditText>(R.id.ed4).background=ContextCompat.getDrawable(activity ?: throw NullPointerException(),R.drawable.otpbackground)
                    requireView().findViewById<EditText>(R.id.ed4).isFocusable=false
                    if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requireView().findViewById<EditText>(R.id.ed4).setTextColor(
                            ContextCompat.getColor(
                                activity ?: throw NullPointerException(), R.color.white
                            )
                        )
                    }
                    else {
                        requireView().findViewById<EditText>(R.id.ed4).setTextColor(
                            activity?.resources?.getColor(R.color.white) ?: throw NullPointerException())
                    }

                }
                else
                {
                    requireView().findViewById<EditText>(R.id.ed4).background=ContextCompat.getDrawable(activity ?: throw NullPointerException(),R.drawable.whitebackground)
                    requireView().findViewById<EditText>(R.id.ed4).isFocusable=true
                    if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requireView().findViewById<EditText>(R.id.ed4).setTextColor(
                            ContextCompat.getColor(
                                activity ?: throw NullPointerException(),R.color.black
                            ))
                    }
                    else {
                        requireView().findViewById<EditText>(R.id.ed4).setTextColor(
                            activity?.resources?.getColor(R.color.black) ?: throw NullPointerException())
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })



        // Validates the entered length before any network call.
        continuelayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Exactly 4 digits submits. 0 shows "Enter OTP !". Lengths 1 to 3 fall to the else
                // branch, so "12" shows "Invalid OTP !".
                if(otp?.length==4 || otp?.length==0)
                {
                    if(otp?.length==0) {
                        showToast("Enter OTP !")
                    }
                    else{

                        // Blocking continue and showing the spinner prevents a second submission
                        // while the chain runs. The callbacks undo both.
                        continuelayout?.isClickable=false
                        progressBar3?.visibility=View.VISIBLE

                        // Kotlin's nullable toString gives the text "null" when no phone number is
                        // stored, so this line does not throw, whereas sendOtp throws in that
                        // case.
                        presenter.mobilenumber = App.preference?.phoneno.toString()
                        // Parsing drops leading zeros, so "0427" becomes 427. Because the keypad
                        // only adds digits 0 to 9, the four characters always parse.
                        presenter.otpvalue = otp?.toInt() ?: throw java.lang.NullPointerException()

                        presenter.validateOTP()
                    }

                }
                else
                {
                    showToast("Invalid OTP !")

                }
            }
        })

        // First send. It goes straight to sendOtp and leaves the current boxes as they are.
        requireView().findViewById<TextView>(R.id.tv_sendotp)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sendOtp("sendotp")
            }

        })

        // Resend first resets number, shows progressBar2 and empties the boxes and otp, so no
        // stale digits survive into the new code.
        requireView().findViewById<LinearLayout>(R.id.cl_resendotp)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                number=0
                progressBar2?.visibility=View.VISIBLE
                clearOTP()
                sendOtp("resenedotp")
            }

        })


        // The ten digit keys differ only in the digit they pass to setNumber.
        requireView().findViewById<TextView>(R.id.tv_one)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setNumber("1")
            }
        })

        requireView().findViewById<TextView>(R.id.tv_two)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setNumber("2")
            }
        })

        requireView().findViewById<TextView>(R.id.tv_three)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setNumber("3")
            }
        })

        requireView().findViewById<TextView>(R.id.tv_four)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setNumber("4")
            }
        })

        requireView().findViewById<TextView>(R.id.tv_five)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setNumber("5")
            }
        })

        requireView().findViewById<TextView>(R.id.tv_six)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setNumber("6")
            }
        })

        requireView().findViewById<TextView>(R.id.tv_seven)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setNumber("7")
            }
        })

        requireView().findViewById<TextView>(R.id.tv_eight)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setNumber("8")
            }
        })

        requireView().findViewById<TextView>(R.id.tv_nine)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setNumber("9")
            }
        })

        requireView().findViewById<TextView>(R.id.tv_zero)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setNumber("0")
            }
        })

        // Backspace: the current length picks which box holds the last digit. Clearing that box
        // lets its watcher restore the blank style, and otp loses its last character. Example: otp
        // "123" clears ed3 and leaves "12". An empty otp does nothing.
        requireView().findViewById<TextView>(R.id.tv_clear)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(otp?.length!=0) {

                    if(otp?.length==4)
                    {
                        requireView().findViewById<EditText>(R.id.ed4).text.clear()
                        otp=(if(otp!=null) otp?.substring(
                            0,
                            (otp?.length ?: throw NullPointerException()) - 1
                        )else null)

                    }
                    else if(otp?.length==3)
                    {
                        requireView().findViewById<EditText>(R.id.ed3).text.clear()
                        otp=(if(otp!=null) otp?.substring(
                            0,
                            (otp?.length ?: throw NullPointerException()) - 1
                        )else null)

                    }
                    else if(otp?.length==2)
                    {
                        requireView().findViewById<EditText>(R.id.ed2).text.clear()
                        otp=(if(otp!=null) otp?.substring(
                            0,
                            (otp?.length ?: throw NullPointerException()) - 1
                        )else null)

                    }
                    else if(otp?.length==1)
                    {
                        // One digit left, so otp is set straight to "" instead of taking a
                        // substring.
                        requireView().findViewById<EditText>(R.id.ed1).text.clear()
                        otp=""

                    }

                }
            }
        })


    }

    // Puts a keypad digit into the next empty OTP box and appends it to otp
    private fun setNumber(number: String?) {
        // The branch is chosen by how many digits are already held. At length 4 no branch matches,
        // so further key taps are ignored. A null otp throws here.
        if(otp?.isEmpty() ?: throw NullPointerException())
        {
            // Makes sure ed1 can take focus for the first digit, even if its watcher had locked it
            // earlier.
            requireView().findViewById<EditText>(R.id.ed1).isFocusable=true
            requireView().findViewById<EditText>(R.id.ed1).setText(number)
            // otp is read back from the box instead of the argument, so it matches what the box
            // shows.
            otp=requireView().findViewById<EditText>(R.id.ed1).text.toString()
        }
        else if(otp?.length==1)
        {
            requireView().findViewById<EditText>(R.id.ed2).setText(number)
            // Appends the box's text. otp was length 1 here, so it becomes length 2 and still
            // mirrors ed1 plus ed2.
            otp+=requireView().findViewById<EditText>(R.id.ed2).text.toString()

        }
        else if(otp?.length==2)
        {
            requireView().findViewById<EditText>(R.id.ed3).setText(number)
            otp+=requireView().findViewById<EditText>(R.id.ed3).text.toString()

        }
        else if(otp?.length==3)
        {
            requireView().findViewById<EditText>(R.id.ed4).setText(number)
            otp+=requireView().findViewById<EditText>(R.id.ed4).text.toString()

        }
    }
    private fun sendOtp(string: String)
    {
        // Shows the sending spinner and blocks resend until showOTP or OtpFailed makes it
        // clickable again.
        progressBar2?.visibility=View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.cl_resendotp)?.isClickable=false
        // Unlike continue, this throws NullPointerException when no phone number is stored, before
        // the presenter is called.
        presenter.mobilenumber = App.preference?.phoneno?.toString() ?: throw NullPointerException()
        presenter.getOTP()
    }

    /**
     * Success of getOTP: confirms to the user, hides the spinner, sets number to 1 and allows
     * resend again.
     */
    override fun showOTP() {
        showToast("OTP number successfully sent to your mobile number")
        progressBar2?.visibility=View.INVISIBLE
        number=1
        requireView().findViewById<LinearLayout>(R.id.cl_resendotp)?.isClickable=true
    }

    /**
     * Failure of getOTP: only unblocks resend and hides the spinner. No message is shown from
     * here.
     */
    override fun OtpFailed() {
        requireView().findViewById<LinearLayout>(R.id.cl_resendotp).isClickable=true
        progressBar2?.visibility=View.INVISIBLE
    }

    override fun otpValidEmail() {

    }

    /**
     * Validation passed, so the chain continues by asking the presenter for a gym id with the
     * fixed argument 59.
     */
    override fun otpValid() {
        presenter.getGymid(59)
    }

    /**
     * Gym id arrived. A null response passes null on instead of throwing.
     */
    override fun showgymid(data: GymResponse?) {
        AddLead(data?.gym_id)

    }

    /**
     * Ends the chain on failure. The continue button and spinner are restored, but unlike the
     * other failures the entered digits are kept.
     */
    override fun gymidFailed() {
        continuelayout?.isClickable=true
        progressBar3?.visibility=View.INVISIBLE
    }

    /**
     * Builds the lead from the name, lastname, email and phone saved in App.preference, with ""
     * and false as the last two arguments. Missing preferences pass as nulls.
     */
    private fun AddLead(gymid: String?) {
        presenter.createLead(App.preference?.name,
            App.preference?.lastname,
            App.preference?.email,
            App.preference?.phone,"",false)
    }

    /**
     * Restores the button and spinner, and clears the boxes before telling the listener. That way,
     * if the user comes back to this step, it starts empty.
     */
    override fun leadCreated() {
        continuelayout?.isClickable=true
        progressBar3?.visibility=View.INVISIBLE
        clearOTP()
        listener3?.onStep3nextCallback()

    }
    /**
     * Same reset as success, but the listener is not called, so the user stays here and must
     * re-enter the code.
     */
    override fun leadCreatedFailed() {
        progressBar3?.visibility=View.INVISIBLE
        continuelayout?.isClickable=true
        clearOTP()

    }

    /**
     * This step leaves these SignupView callbacks, and the similar empty ones below, without any
     * action.
     */
    override fun homedata(data: Member) {

    }

    override fun latesthealthdata() {

    }

    override fun showUserdata() {

    }

    /**
     * A rejected code clears all four boxes, so the user types the whole code again instead of
     * editing it.
     */
    override fun otpvalidfailed() {
        progressBar3?.visibility=View.INVISIBLE
        continuelayout?.isClickable=true
        clearOTP()
    }

    override fun otpvalidEmailfailed(message: String) {

    }

    override fun ValidMobilenumber(string: String) {

    }

    override fun validatefailed(message: String, code: String) {

    }

    override fun showupcomingsuggestion() {

    }

    override fun setData() {

    }

    override fun showOtp() {

    }

    override fun showpopup() {

    }

    /**
     * Clearing the boxes fires each watcher, which restores the blank styling and focus chain.
     * Resetting otp keeps it equal to the now-empty boxes.
     */
    private fun clearOTP()
    {
        requireView().findViewById<EditText>(R.id.ed1).text.clear()
        requireView().findViewById<EditText>(R.id.ed2).text.clear()
        requireView().findViewById<EditText>(R.id.ed3).text.clear()
        requireView().findViewById<EditText>(R.id.ed4).text.clear()
        otp=""
    }

    /**
     * When the fragment becomes visible while it is already resumed, onResume is called again so
     * the boxes get cleared on every showing.
     */
    override fun setUserVisibleHint(visible: Boolean)
    {
        super.setUserVisibleHint(visible)
        if (visible && isResumed()) {
            onResume()
        }
    }

    /**
     * Returns early while the fragment is hidden. Otherwise it clears any digits left over, so
     * each visible showing starts with empty boxes. clearOTP needs the view to exist, which
     * requireView enforces.
     */
    override fun onResume()
    {
        super.onResume()
        if (!getUserVisibleHint()) {
            return
        }
        clearOTP()
    }

}
