/*
 * Shows a form of body measurements and fitness results, fills it from the health data kept in
 * App.preference, and sends edited values through HealthFragmentPresenter. initActions creates the
 * presenter and attaches this fragment as its view, then resetData fills the fields. setData
 * attaches the save click handler. That handler reads every field, turns the text into numbers,
 * passes each one to a presenter setter and finally calls postHealthData. When the unit preference
 * is "Imperial", weight is shown in pounds and turned back into the stored unit on save, using
 * 0.453592 in both directions.
 */
package com.evvaza.zenbly.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.ybq.android.spinkit.style.FadingCircle
import com.google.android.material.textfield.TextInputEditText
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.HealthFragmentPresenter
import com.evvaza.zenbly.utils.toFloatOrZero
import com.evvaza.zenbly.utils.toIntOrZero
import java.util.Locale

//Fragment for editing and saving health vitals
class GooglefitVitalsFragment : BaseFragment(), HealthFragmentPresenter.HealthFragmentView {
    override fun getLayout(): Int = layout
    /**
     * Created in onCreateView, made visible when save is clicked, and hidden again by
     * showhealthsuccess or showhealthfailed.
     */
    var progressBar: ProgressBar?=null
    private val layout: Int = R.layout.fragment_health_measurment
    lateinit var presenter: HealthFragmentPresenter
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_health_measurment, container, false)
        // The FadingCircle drawable replaces the bar's default indeterminate animation.
        progressBar = view.findViewById<View>(R.id.spin_kitview) as ProgressBar
        val fadingCircle =FadingCircle()
        progressBar?.indeterminateDrawable = fadingCircle
        return view
    }

    override fun initActions() {
        // presenter is lateinit, so a save click handled before this line runs would throw
        // UninitializedPropertyAccessException.
        presenter= HealthFragmentPresenter(baseActivity)
        presenter.attachView(this)
        resetData()
    }

    //pre populate text fields
    fun resetData(){
        // Each value falls back to "0" when the preference, its health data or the single field is
        // null, so no field is ever left blank.
        val bodyfatpercentage =App.preference?.healthDate?.body_fat_percentage?.toString() ?: "0"
        // Weight is used as it is, with no toString, and the unit checks below compare it against
        // both "0" and the literal text "null".
        val weight =App.preference?.healthDate?.weight ?: "0"
        val muscle_mass_weight =App.preference?.healthDate?.muscle_mass_weight?.toString() ?: "0"
        val visceral_fat=App.preference?.healthDate?.visceral_fat_score?.toString() ?: "0"
        val metablic_age=App.preference?.healthDate?.metabolic_age?.toString() ?: "0"
        val waist=App.preference?.healthDate?.waist?.toString() ?: "0"
        val hips=App.preference?.healthDate?.hips?.toString() ?: "0"
        val chest=App.preference?.healthDate?.chest?.toString() ?: "0"
        val push_ups=App.preference?.healthDate?.push_ups?.toString() ?: "0"
        val rower=App.preference?.healthDate?.rower?.toString() ?: "0"
        val one_km_readmill_run=App.preference?.healthDate?.one_km_readmill_run?.toString() ?: "0"
        val deadlift=App.preference?.healthDate?.deadlift_1rm?.toString() ?: "0"
        val squat=App.preference?.healthDate?.squat_1rm?.toString() ?: "0"
        val benchpress=App.preference?.healthDate?.bench_press_1rm?.toString() ?: "0"

        // The safe calls on view mean nothing is filled when the fragment's view does not exist
        // yet or has already been destroyed.
        view?.findViewById<TextInputEditText>(R.id.zen_body_fat_percentage)?.setText(bodyfatpercentage)
        view?.findViewById<TextInputEditText>(R.id.zen_muscle_massweight)?.setText(muscle_mass_weight)
        view?.findViewById<TextInputEditText>(R.id.zen_visceral_fatscore)?.setText(visceral_fat)
        view?.findViewById<TextInputEditText>(R.id.zen_metabolicage)?.setText(metablic_age)
        view?.findViewById<TextInputEditText>(R.id.zen_waist)?.setText(waist)
        view?.findViewById<TextInputEditText>(R.id.zen_hips)?.setText(hips)
        view?.findViewById<TextInputEditText>(R.id.zen_chest)?.setText(chest)
        view?.findViewById<TextInputEditText>(R.id.zen_pushups)?.setText(push_ups)
        view?.findViewById<TextInputEditText>(R.id.zen_rower)?.setText(rower)
        view?.findViewById<TextInputEditText>(R.id.zen_treadmill)?.setText(one_km_readmill_run)
        view?.findViewById<TextInputEditText>(R.id.zen_deadlift)?.setText(deadlift)
        view?.findViewById<TextInputEditText>(R.id.zen_squat)?.setText(squat)
        view?.findViewById<TextInputEditText>(R.id.zen_benchpress)?.setText(benchpress)

        // An empty or missing unit falls into the else branch and shows weight unconverted.
        val healthdata_unit =App.preference?.healthdata_unit ?: ""

        if (healthdata_unit == "Imperial") {
            // Converts to pounds only for a real value; for example, "68" becomes 68 / 0.453592 ≈
            // 149.91.
            if (weight != "0" && weight != "null" && weight != null) {
                val pounds =weight.toFloat()/ (0.453592).toFloat()
                // Locale.US makes sure the decimal separator is a period, whatever the device
                // locale is.
                val formattedpounds =  String.format(Locale.US, "%.2f",pounds)
                view?.findViewById<TextInputEditText>(R.id.zen_weight)?.setText(formattedpounds)
            }else{
                // Reached only for "0" or "null", and that text is shown unchanged.
                view?.findViewById<TextInputEditText>(R.id.zen_weight)?.setText(weight)
            }
        }else{
            if (weight != "null" && weight != "0" && weight != null){
                view?.findViewById<TextInputEditText>(R.id.zen_weight)?.setText(weight)
            }else{
                // The metric branch replaces "0" or "null" with "0".
                view?.findViewById<TextInputEditText>(R.id.zen_weight)?.setText("0")
            }

        }

    }

    //send text field data to the presenter
    override fun setData() {
        // Each click reads all fields again, so the values posted are the ones on screen at that
        // moment.
        view?.findViewById<ConstraintLayout>(R.id.zen_health_save_vitals)?.setOnClickListener {
            progressBar?.visibility = View.VISIBLE
            // The date comes from the stored preference and not from any field on this form.
            presenter.setDate(App.preference?.healthdata_date)
            presenter.setBody_fat_percentage(view?.findViewById<TextInputEditText>(R.id.zen_body_fat_percentage)?.text.toString().toFloatOrZero())
            presenter.setMuscle_massweight(view?.findViewById<TextInputEditText>(R.id.zen_muscle_massweight)?.text.toString().toFloatOrZero())
            val weight = view?.findViewById<TextInputEditText>(R.id.zen_weight)?.text.toString().toFloatOrZero()
            // Undoes the pounds display; for example, 149.91 lb × 0.453592 ≈ 68.00, so a value
            // rounded to two decimals comes back close to the stored one but may not match it
            // exactly.
            presenter.setWeight(if (App.preference?.healthdata_unit == "Imperial") weight * (0.453592).toFloat() else weight)
            presenter.setVisceral_fatscore(view?.findViewById<TextInputEditText>(R.id.zen_visceral_fatscore)?.text.toString().toFloatOrZero())
            presenter.setMetabolicage(view?.findViewById<TextInputEditText>(R.id.zen_metabolicage)?.text.toString().toFloatOrZero())
            presenter.setWaist(view?.findViewById<TextInputEditText>(R.id.zen_waist)?.text.toString().toFloatOrZero())
            presenter.setHips(view?.findViewById<TextInputEditText>(R.id.zen_hips)?.text.toString().toFloatOrZero())
            presenter.setChest(view?.findViewById<TextInputEditText>(R.id.zen_chest)?.text.toString().toFloatOrZero())
            // Push-ups, treadmill run, deadlift and squat go through toIntOrZero, while the other
            // fields use toFloatOrZero, to match the parameter types of their setters.
            presenter.setPush_ups(view?.findViewById<TextInputEditText>(R.id.zen_pushups)?.text.toString().toIntOrZero())
            presenter.setRower(view?.findViewById<TextInputEditText>(R.id.zen_rower)?.text.toString().toFloatOrZero())
            presenter.setOne_km_readmill_run(view?.findViewById<TextInputEditText>(R.id.zen_treadmill)?.text.toString().toIntOrZero())
            presenter.setDeadlift_1rm(view?.findViewById<TextInputEditText>(R.id.zen_deadlift)?.text.toString().toIntOrZero())
            presenter.setSquat_1rm(view?.findViewById<TextInputEditText>(R.id.zen_squat)?.text.toString().toIntOrZero())
            presenter.setBenchpress(view?.findViewById<TextInputEditText>(R.id.zen_benchpress)?.text.toString().toFloatOrZero())
            // Called after every setter has run, so the presenter already holds all the values
            // when it posts them.
            presenter.postHealthData()
        }


    }

    /**
     * Success and failure both just hide the spinner and leave the entered values in the fields.
     */
    override fun showhealthsuccess() {
        progressBar?.visibility = View.GONE
    }

    override fun showhealthfailed() {
        progressBar?.visibility = View.GONE
    }

    /**
     * This callback and the ones after it have empty bodies, so those presenter events change
     * nothing on this screen.
     */
    override fun showpopup() {

    }

    override fun showupcomingsuggestion() {

    }

    override fun healthdatafailed() {

    }

    override fun latesthealthdata() {
    }

    override fun homedata(data: Member) {
    }

    override fun showHealthData(date: String?) {

    }
    /**
     * When the fragment becomes visible while it is already resumed, onResume is called by hand so
     * the resume code also runs on visibility changes.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)

        if (visible && isResumed) {
            onResume()
        }
    }
    override fun onResume() {
        super.onResume()
        if (!userVisibleHint) return
    }
}
