/*
 * Shows a member's health screen with two tabs: an activity tab filled from today's Google Fit
 * daily totals, and a vitals tab tied to a date calendar. Reading Google Fit waits until the
 * activity fragment's view exists, because the results are written straight into that view.
 * Choosing a date stores it in preferences and asks the presenter for that day's data; the
 * showHealthData callback then resets the vitals tab. The trend chart stub is inflated once the
 * profile endpoint reports success.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ViewPagerAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.customViews.SingleLineCalendarView2
import com.evvaza.zenbly.fragments.GooglefitMeasurmentFragment
import com.evvaza.zenbly.fragments.GooglefitVitalsFragment
import com.evvaza.zenbly.models.WorkoutModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.ProfileManager
import com.evvaza.zenbly.presenters.HealthFragmentPresenter
import com.evvaza.zenbly.utils.toAmericanDate
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.tasks.Tasks
import kotlinx.android.synthetic.main.activity_googlefit.*
import java.util.Date

class GooglefitActivity : BaseActivity(), HealthFragmentPresenter.HealthFragmentView, SingleLineCalendarView2.DateSelectionListener {

    /**
     * Attached in onCreate and detached in onDestroy. The presenter answers through the
     * HealthFragmentView overrides below.
     */
    lateinit var presenter: HealthFragmentPresenter
    /**
     * Kept as fields so the same instances given to the pager can be matched in the lifecycle
     * callback and written to later.
     */
    private val measurmentFragment = GooglefitMeasurmentFragment()
    private val vitalsFragment = GooglefitVitalsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_googlefit)
        setupToolbar()
        displayBackNavigation()

        presenter = HealthFragmentPresenter(this)
        presenter.attachView(this)

        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(measurmentFragment, "Activity")
        adapter.addFragment(vitalsFragment, "Vitals")
        googlefit_viewpager.adapter = adapter
        googlefit_tabs.setupWithViewPager(googlefit_viewpager)

        // the activity summary is filled once its view is there
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // Matches by identity, so only the activity fragment triggers the read, and each
                // new view of that fragment triggers a fresh read.
                if (f == measurmentFragment) readGooglefit()
            }
        }, false)

        // the vitals tab saves and pre-fills for the date chosen on the calendar, today at first
        findViewById<SingleLineCalendarView2>(R.id.health_calendar).dateSelectionListener = this
        // Runs the date path once for today, so the vitals tab has data before the user taps the
        // calendar.
        onDateSelected(Date())
        getHealthChart()
    }

    override fun onDateSelected(date: Date) {
        // The date is stored first and then read back for the request, so the saved date and the
        // requested date are the same string.
        App.preference?.healthdata_date = date.toAmericanDate()
        presenter.getHealthDate(App.preference?.profile?.gymId, App.preference?.healthdata_date)
    }

    // today's totals from Google Fit (the profile's health link shows only when the member turned Google Fit on)
    private fun readGooglefit() {
        // Order matters: showGooglefit reads the results by index, from 0 for calories to 7 for
        // activity segments. A new type must be appended and indexed there.
        val types = listOf(DataType.TYPE_CALORIES_EXPENDED, DataType.TYPE_MOVE_MINUTES, DataType.TYPE_HEART_POINTS,
            DataType.TYPE_STEP_COUNT_DELTA, DataType.TYPE_DISTANCE_DELTA, DataType.TYPE_WEIGHT, DataType.TYPE_HEIGHT,
            DataType.TYPE_ACTIVITY_SEGMENT)
        val options = FitnessOptions.builder().apply { types.forEach { addDataType(it, FitnessOptions.ACCESS_READ) } }.build()
        val history = Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, options))
        // whenAllSuccess returns results in task order and succeeds only if every read does. The
        // listener is bound to the activity, so it is dropped when the activity stops.
        Tasks.whenAllSuccess<DataSet>(types.map { history.readDailyTotal(it) }).addOnSuccessListener(this) { showGooglefit(it) }
    }

    private fun showGooglefit(data: List<DataSet>) {
        // When no set has any points, for example no Google Fit data yet today, the tab is cleared
        // rather than filled with zeros.
        if (data.all { it.isEmpty }) {
            measurmentFragment.clearData()
            return
        }
        // Returns the field value from the set's first point, or null when the set has none; each
        // caller falls back to 0.
        fun total(set: DataSet, field: Field) = set.dataPoints.firstOrNull()?.getValue(field)
        val view = measurmentFragment.requireView()
        view.findViewById<TextView>(R.id.tv_calories).text = String.format("%.1f", total(data[0], Field.FIELD_CALORIES)?.asFloat() ?: 0f)
        view.findViewById<TextView>(R.id.tv_activityminutes).text = (total(data[1], Field.FIELD_DURATION)?.asInt() ?: 0).toString()
        // Heart points are truncated, not rounded: 12.7 shows as "12".
        view.findViewById<TextView>(R.id.tv_heartpoints).text = (total(data[2], Field.FIELD_INTENSITY)?.asFloat() ?: 0f).toInt().toString()
        view.findViewById<TextView>(R.id.tv_stepscount).text = (total(data[3], Field.FIELD_STEPS)?.asInt() ?: 0).toString()
        // Distance arrives in metres and is shown in kilometres: 5234 m gives "5.23".
        view.findViewById<TextView>(R.id.tv_distance).text = String.format("%.2f", (total(data[4], Field.FIELD_DISTANCE)?.asFloat() ?: 0f) / 1000)
        val weight = total(data[5], Field.FIELD_WEIGHT)?.asFloat() ?: 0f
        val height = total(data[6], Field.FIELD_HEIGHT)?.asFloat() ?: 0f
        // BMI as kg over metres squared: 70 kg and 1.75 m give 22.9. With no height, the label
        // reads "0.0" instead of dividing by zero.
        view.findViewById<TextView>(R.id.tv_bmi).text = String.format("%.1f", if (height > 0) weight / (height * height) else 0f)
        // Each activity segment point becomes one workout row, holding its activity name and its
        // duration value followed by " min".
        measurmentFragment.resetData(data[7].dataPoints.map {
            WorkoutModel(it.getValue(Field.FIELD_ACTIVITY).asActivity(), "${it.getValue(Field.FIELD_DURATION).asInt()} min")
        })
    }

    // the measurement trend chart, drawn from the stored chart once it is loaded
    private fun getHealthChart() {
        ProfileManager(this, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // After inflation the stub leaves the layout, so a later success finds no stub and
                // nothing is inflated twice.
                findViewById<ViewStub>(R.id.health_chart_stub)?.inflate()
            }

            override fun onFail(message: String) {
                showError(message)
            }

            override fun onSessionExpire(message: String) {
                // A session-expiry message equal to "Token is not valid" is not shown; any other
                // message is.
                if (message != "Token is not valid") showError(message)
            }
        }).getHeathChart(App.preference?.profile?.gymId)
    }

    override fun showHealthData(date: String?) {
        // The date argument is ignored; only the vitals tab is reset.
        vitalsFragment.resetData()
    }

    override fun showhealthsuccess() {
    }

    override fun showhealthfailed() {
    }

    override fun healthdatafailed() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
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
