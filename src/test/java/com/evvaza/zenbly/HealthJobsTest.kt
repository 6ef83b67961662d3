/*
 * Drives the health screen end to end under Robolectric. Each test signs a member in through
 * MemberScreens.home, opens the profile from the avatar and then its health link, and checks what
 * the screen shows and what reaches AppHost.server. The profile and health helpers must run in
 * that order, and each waits on AppHost.settle so the next screen's views exist before they are
 * touched. Fit data is written through the Fitness history client before the screen opens, while
 * measurements are typed into the vitals fields, saved and read back per date.
 */
package com.evvaza.zenbly

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.json
import backend.str
import com.evvaza.zenbly.MemberScreens.home
import com.evvaza.zenbly.MemberScreens.tap
import com.evvaza.zenbly.MemberScreens.text
import com.evvaza.zenbly.MemberScreens.rows
import com.evvaza.zenbly.activities.GooglefitActivity
import com.evvaza.zenbly.activities.Home1Activity
import com.evvaza.zenbly.activities.ProfileActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.DayOfWeek
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class HealthJobsTest {

    /**
     * Starts the server before each test, ahead of any screen being opened.
     */
    @Before
    fun setUp() {
        AppHost.startServer()
    }

    /**
     * A getter, not a stored value: it reads AppHost.server on each use, so it sees the server
     * started in setUp, which runs after the test class is constructed.
     */
    private val db get() = AppHost.server

    /** The member's profile, from the home screen's avatar; Google Fit was turned on at the intro. */
    private fun profile(home: Home1Activity = home(googlefit = true)): ProfileActivity {
        tap(home.findViewById(R.id.im_profilepic))
        // The cast fails at once if the avatar tap started any other screen.
        return (AppHost.next(home) as ProfileActivity).also { AppHost.settle() }
    }

    /** The profile's health link. */
    private fun health(profile: ProfileActivity = profile()): GooglefitActivity {
        tap(profile.findViewById(R.id.rl_health))
        // Unlike profile, this also calls AppHost.idle(1) after settling, before the caller reads
        // the summary or the calendar strip.
        return (AppHost.next(profile) as GooglefitActivity).also { AppHost.settle(); AppHost.idle(1) }
    }

    /** Picks the day [days] from today on the health screen's calendar strip. */
    private fun pickDay(health: GooglefitActivity, days: Int) {
        val strip = health.findViewById<RecyclerView>(R.id.main_single_row_calendar2)
        // Scrolls to two positions before the target so the target's row gets laid out;
        // findViewHolderForAdapterPosition returns null for a row with no bound holder, and the !!
        // would then throw. With days = -1 the strip scrolls to 362 and row 364 is tapped.
        strip.scrollToPosition(365 + days - 2)
        AppHost.settle()
        tap(strip.findViewHolderForAdapterPosition(365 + days)!!.itemView)
    }

    /**
     * Sets each (view id, text) pair on its EditText in order; nothing is saved until the save
     * button is tapped.
     */
    private fun type(health: GooglefitActivity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, value) -> health.findViewById<EditText>(id).setText(value) }

    /**
     * Writes all the points as one DataSet through the history client, using an account that holds
     * write access for just that data type.
     */
    private fun record(type: DataType, vararg points: DataPoint) {
        val app = RuntimeEnvironment.getApplication()
        val account = GoogleSignIn.getAccountForExtension(app, FitnessOptions.builder().addDataType(type, FitnessOptions.ACCESS_WRITE).build())
        Fitness.getHistoryClient(app, account).insertData(DataSet(type, points.toList()))
    }

    private fun point(type: DataType, field: Field, value: Float) = DataPoint.builder(type).setField(field, value).build()
    private fun point(type: DataType, field: Field, value: Int) = DataPoint.builder(type).setField(field, value).build()
    /**
     * One workout segment: an activity name plus a duration in minutes.
     */
    private fun workout(name: String, minutes: Int) = DataPoint.builder(DataType.TYPE_ACTIVITY_SEGMENT)
        .setActivityField(Field.FIELD_ACTIVITY, name).setField(Field.FIELD_DURATION, minutes).build()

    // J56
    @Test
    fun googleFitSummaryOfWhatWasRecorded() {
        val profile = profile()
        // First visit, before anything is recorded: the no-data view shows and calories read 0.0.
        val empty = health(profile)
        assertTrue(empty.findViewById<View>(R.id.tv_nodata).isShown)
        assertEquals("0.0", text(empty, R.id.tv_calories))

        // The two step deltas are summed: 3000 + 1200 = 4200.
        record(DataType.TYPE_STEP_COUNT_DELTA, point(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, 3000),
            point(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, 1200))
        record(DataType.TYPE_CALORIES_EXPENDED, point(DataType.TYPE_CALORIES_EXPENDED, Field.FIELD_CALORIES, 350.5f))
        record(DataType.TYPE_MOVE_MINUTES, point(DataType.TYPE_MOVE_MINUTES, Field.FIELD_DURATION, 45))
        record(DataType.TYPE_HEART_POINTS, point(DataType.TYPE_HEART_POINTS, Field.FIELD_INTENSITY, 20f))
        // 3200 m is shown as 3.20, in kilometres to two places.
        record(DataType.TYPE_DISTANCE_DELTA, point(DataType.TYPE_DISTANCE_DELTA, Field.FIELD_DISTANCE, 3200f))
        // Weight and height feed the BMI: 70 / (1.75 × 1.75) = 70 / 3.0625 ≈ 22.86, shown as 22.9.
        record(DataType.TYPE_WEIGHT, point(DataType.TYPE_WEIGHT, Field.FIELD_WEIGHT, 70f))
        record(DataType.TYPE_HEIGHT, point(DataType.TYPE_HEIGHT, Field.FIELD_HEIGHT, 1.75f))
        // running is recorded twice, so the list must show it once with 30 + 15 = 45 min, followed
        // by yoga at 20 min.
        record(DataType.TYPE_ACTIVITY_SEGMENT, workout("running", 30), workout("yoga", 20), workout("running", 15))
        // A second visit from the same profile opens a new health screen, which reads the recorded
        // data.
        val fit = health(profile)
        assertEquals(listOf("4200", "3.20", "350.5", "45", "20", "22.9"),
            listOf(R.id.tv_stepscount, R.id.tv_distance, R.id.tv_calories, R.id.tv_activityminutes, R.id.tv_heartpoints, R.id.tv_bmi).map { text(fit, it) })
        assertEquals(listOf("running", "45 min", "yoga", "20 min"), rows(fit.findViewById(R.id.recyclerview_health)))
    }

    // J57
    @Test
    fun recordMeasurementsForTheChosenDate() {
        val health = health()
        // Yesterday first: it has no saved row, so the weight field reads 0.
        pickDay(health, -1)
        assertEquals("0", text(health, R.id.zen_weight))
        type(health, R.id.zen_weight to "72.5", R.id.zen_waist to "81", R.id.zen_pushups to "30")
        tap(health.findViewById(R.id.zen_health_save_vitals))
        assertEquals("Health Data Saved", ShadowToast.getTextOfLatestToast())
        // Switching to today clears the fields (waist reads 0) instead of carrying yesterday's
        // values over.
        pickDay(health, 0)
        assertEquals("0", text(health, R.id.zen_waist))
        type(health, R.id.zen_weight to "71.8", R.id.zen_waist to "80")
        tap(health.findViewById(R.id.zen_health_save_vitals))

        // Going back to yesterday reloads what was saved for it, untouched by today's save.
        pickDay(health, -1)
        assertEquals(listOf("72.5", "81", "30"), listOf(R.id.zen_weight, R.id.zen_waist, R.id.zen_pushups).map { text(health, it) })
        // One weight per date; associate keeps only the last row if a date appeared twice.
        val saved = db.all("health").associate { it.str("date") to it.str("weight") }
        assertEquals(mapOf(LocalDate.now().minusDays(1).toString() to "72.5", LocalDate.now().toString() to "71.8"), saved)
    }

    @Test
    fun imperialWeightShowsInPoundsAndIsSavedInKilograms() {
        // A kilogram row for today already exists, so the health screen has a weight to convert.
        db.insert("health", json("member_id" to 101, "date" to LocalDate.now().toString(), "weight" to "72.5", "waist" to 81))
        val home = home(googlefit = true)
        // Switches the unit to imperial in settings: open the unit dialog, pick the imperial radio
        // button, confirm, then go back to home.
        MemberScreens.settings(home).apply {
            tap(findViewById(R.id.tv_unit))
            tap(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view.findViewById(R.id.rb_imperial))
            tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
            onBackPressed()
        }
        val health = health(profile(home))
        // 72.5 kg × 2.20462 ≈ 159.835, shown as 159.84 lb.
        assertEquals("159.84", text(health, R.id.zen_weight))
        // Saving without editing must convert back to 72.5 kg and update today's row rather than
        // add one; single() fails on zero rows or on two.
        tap(health.findViewById(R.id.zen_health_save_vitals))
        assertEquals("72.5", db.all("health").single().str("weight"))
    }

    // J58
    @Test
    fun measurementTrendChart() {
        // Monday of the current week, or today if today is Monday; the first row falls on the
        // Thursday two weeks before it.
        val monday = LocalDate.now().with(DayOfWeek.MONDAY)
        db.insert("health", json("member_id" to 101, "date" to monday.minusWeeks(2).plusDays(3).toString(), "chest" to 100, "waist" to 84))
        db.insert("health", json("member_id" to 101, "date" to LocalDate.now().toString(), "chest" to 98, "waist" to 81))
        val health = health()
        val chart = health.findViewById<View>(R.id.health_chart).findViewById<LineChart>(R.id.graph_id).data!!
        // Selects the data set by its label and keeps each entry's y value; single throws if no
        // set, or more than one, carries that label.
        fun line(label: String) = chart.dataSets.map { it as LineDataSet }.single { it.label == label }.values.map { it.y }
        // Days without a row are plotted as 0; the two stored chest values land at positions 3 and
        // 5.
        assertEquals(listOf(0f, 0f, 0f, 100f, 0f, 98f), line("Chest"))
        assertEquals(listOf(0f, 0f, 0f, 84f, 0f, 81f), line("Waist"))
        // Seven lines in all, of which only Chest and Waist are checked.
        assertEquals(7, chart.dataSets.size)
    }

    /**
     * Reruns the whole imperial test under a German locale, so the same displayed and stored
     * strings must hold where decimals are written with a comma.
     */
    @Test
    @Config(qualifiers = "de")
    fun imperialWeightOnADeviceWithDecimalCommasIsSavedInKilograms() = imperialWeightShowsInPoundsAndIsSavedInKilograms()
}
