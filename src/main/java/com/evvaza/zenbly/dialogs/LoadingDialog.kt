/*
 * Shows a full-screen loading overlay with a Lottie animation, a message, a background colour and
 * an optional action button. A newInstance factory puts the text and the animation name into the
 * arguments Bundle, onCreate reads them back into fields, and setData applies them, together with
 * background and isDarkBg, to the inflated views. onStart stretches the dialog window to its
 * parent and makes the window background transparent. The update and setter methods change the
 * views afterwards through requireView, so they work only while the fragment's view exists.
 */
package com.evvaza.zenbly.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseDialogFragment

class LoadingDialog() : BaseDialogFragment() {


    private val TAG: String = "FullScreenDialog"
    override fun getLayout(): Int {
        return layout
    }

    /**
     * These defaults stay in place when onCreate finds no arguments; both newInstance forms store
     * a text, but only the two-argument form stores an animation name.
     */
    private var text = ""
    private var animation = MoleAnimations.DEFAULT;
    /**
     * Colour resource id, not a colour value. It and isDarkBg are read only in setData, so they
     * must be set before that runs to take effect there; isDarkBg wins over background.
     */
    var background = R.color.loading_dialog_bg
    var isDarkBg = false
    private val layout: Int = R.layout.custom_dialog_with_anim1

        companion object {
        private const val ARG_LOADING_TEXT = "LoadingDialog.ARG_LOADING_TEXT"
        private const val ARG_LOADING_ANIMATION = "LoadingDialog.ARG_LOADING_ANIMATION"

        //newInstance constructor for creating fragment with arguments
        fun newInstance(loadingText: String?): LoadingDialog {
            val fragment = LoadingDialog()
            val args = Bundle()
            args.putString(
                ARG_LOADING_TEXT,
                if (loadingText != null) loadingText else ""
            )
            fragment.arguments = args
            return fragment
        }

        fun newInstance(loadingText: String?, animation: MoleAnimations?): LoadingDialog {
            val fragment = LoadingDialog()
            val args = Bundle()
            args.putString(
                ARG_LOADING_TEXT,
                if (loadingText != null) loadingText else ""
            )
            args.putString(
                ARG_LOADING_ANIMATION,
                animation?.name ?: MoleAnimations.DEFAULT.name
            )
            fragment.arguments = args
            return fragment
        }

        fun getInstance(): LoadingDialog {
            return newInstance("Loading...")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            text = arguments?.getString(ARG_LOADING_TEXT, "Loading...") ?: "Loading..."
            // valueOf throws IllegalArgumentException for an unknown name, but the names stored by
            // newInstance come from the enum itself. When the one-argument newInstance was used,
            // no name is stored and DEFAULT applies.
            animation = MoleAnimations.valueOf(
                arguments?.getString(
                    ARG_LOADING_ANIMATION,
                    MoleAnimations.DEFAULT.name
                ) ?: MoleAnimations.DEFAULT.name
            )
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Alpha 0 makes the window background fully transparent.
            window.setBackgroundDrawable(ColorDrawable(Color.argb(0, 0, 0, 0)))
        }
    }

    override fun initActions() {

    }

    override fun setData() {
        requireView().findViewById<LottieAnimationView>(R.id.animation_view).setAnimation(animation.value)
        requireView().findViewById<LottieAnimationView>(R.id.animation_view)
            .setRepeatCount(if (animation == MoleAnimations.LOADING) LottieDrawable.INFINITE else 0)
        requireView().findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        requireView().findViewById<TextView>(R.id.loadingText).text = this.text
        context?.let {
            requireView().findViewById<LinearLayout>(R.id.parent)
                .setBackgroundColor(ContextCompat.getColor(it,if(isDarkBg)R.color.black else background))
        }
    }

    fun updateText(title: String) {
        requireView().findViewById<TextView>(R.id.loadingText).text = title
    }

    fun updateAnimation(animation: MoleAnimations) {
        // Returning early keeps a running animation from restarting when the current value is
        // passed again.
        if (this.animation == animation)
            return
        this.animation = animation
        requireView().findViewById<LottieAnimationView>(R.id.animation_view)
            .setRepeatCount(if (animation == MoleAnimations.LOADING) LottieDrawable.INFINITE else 0)
        requireView().findViewById<LottieAnimationView>(R.id.animation_view)
            .setAnimation(animation.value)
        requireView().findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
    }


    /**
     * color is a colour resource id resolved through ContextCompat.getColor; while no context is
     * attached nothing changes.
     */
    fun setBackgroundColor(color: Int) {
        context?.let {
            requireView().findViewById<LinearLayout>(R.id.parent)
                .setBackgroundColor(ContextCompat.getColor(it, color))
        }
    }

    fun setButtonAction(listener: View.OnClickListener?, text: String?) {
        // Null or empty text hides the button and drops its listener; otherwise the listener,
        // label and visibility are set together.
        if (text == null || text.isEmpty()) {
            requireView().findViewById<Button>(R.id.buttonExit).setOnClickListener(null)
            requireView().findViewById<Button>(R.id.buttonExit).visibility = View.GONE
        } else {
            requireView().findViewById<Button>(R.id.buttonExit).setOnClickListener(listener)
            requireView().findViewById<Button>(R.id.buttonExit).text = text
            requireView().findViewById<Button>(R.id.buttonExit).visibility = View.VISIBLE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // An exception from the superclass call is caught and printed instead of propagating.
        try {
            super.onActivityCreated(savedInstanceState)
        } catch (e: Exception) {
            print("errror in doalod " + e)
            e.stackTrace
        }
    }

    //Mole Animations
    enum class MoleAnimations(val value: String) {
        /**
         * Both constants point at the same animation file and differ only in the repeat count that
         * setData and updateAnimation give them.
         */
        LOADING("loading.json"),
        DEFAULT("loading.json")
    }
}
