/*
 * Exercises the member's dashboard, schedule, class groups, bookings, trainer profiles and PT
 * requests under Robolectric against the fixture server that AppHost starts before each test.
 * Helpers seed the server: book adds a bookings row, sessionIn adds a group session a given number
 * of minutes ahead, and todaysYoga adds one at midnight today. ptRequestFor walks from a class to
 * a trainer's PT request screen with a chosen day picked. Sessions store their date as a whole-day
 * offset from today, so dates are computed from LocalDate.now(). The tests that change the default
 * TimeZone restore it in finally.
 */
package com.evvaza.zenbly

import android.content.DialogInterface
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import backend.json
import backend.str
import backend.int
import com.evvaza.zenbly.MemberScreens.classes
import com.evvaza.zenbly.MemberScreens.dialog
import com.evvaza.zenbly.MemberScreens.dialogTexts
import com.evvaza.zenbly.MemberScreens.home
import com.evvaza.zenbly.MemberScreens.openClass
import com.evvaza.zenbly.MemberScreens.rows
import com.evvaza.zenbly.MemberScreens.settings
import com.evvaza.zenbly.MemberScreens.slot
import com.evvaza.zenbly.MemberScreens.started
import com.evvaza.zenbly.MemberScreens.tap
import com.evvaza.zenbly.MemberScreens.tapText
import com.evvaza.zenbly.MemberScreens.text
import com.evvaza.zenbly.MemberScreens.texts
import com.evvaza.zenbly.MemberScreens.touch
import com.evvaza.zenbly.activities.BookingsActivity
import com.evvaza.zenbly.activities.ClassGroupsActivity
import com.evvaza.zenbly.activities.ClassGroupsMembersActivity
import com.evvaza.zenbly.activities.GroupsessionActivity
import com.evvaza.zenbly.activities.Home1Activity
import com.evvaza.zenbly.activities.PTRequestActivity
import com.evvaza.zenbly.activities.PtRequestSuccessActivity
import com.evvaza.zenbly.activities.RequestActivity
import com.evvaza.zenbly.activities.TrainerprofileActivity
import com.evvaza.zenbly.customViews.FirstGraphView1
import com.evvaza.zenbly.customViews.FirstGraphView2
import com.evvaza.zenbly.network.endpoints.ScheduleManager
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ScheduleJobsTest {

    @Before
    fun setUp() {
        // Must run before anything reads db, because the helpers and tests here insert into and
        // read the server's tables.
        AppHost.startServer()
    }

    /**
     * Read through a getter so each access sees the server that setUp started for the current
     * test.
     */
    private val db get() = AppHost.server

    /**
     * Returns the inserted row. Tests keep it and later read its status or penalty_fee, which the
     * screens' actions change on this same object.
     */
    private fun book(sessionId: Int, memberId: Int, status: String = "booked") =
        db.insert("bookings", json("session_id" to sessionId, "member_id" to memberId, "status" to status))

    /** A HIIT session of Tom's that starts [minutes] from now. */
    private fun sessionIn(minutes: Long, lockout: Int = 120): JsonObject {
        // Truncating to whole minutes keeps start and end as HH:mm. The day offset comes from the
        // session's own date, so a session that crosses midnight is filed on the next day: 23:30
        // plus 60 minutes gives day 1, start 00:30 and end 01:30.
        val at = LocalDateTime.now().plusMinutes(minutes).truncatedTo(ChronoUnit.MINUTES)
        return db.insert("sessions", json("gym_category_id" to 1, "trainer_id" to 201, "training_type" to "group",
            "day" to ChronoUnit.DAYS.between(LocalDate.now(), at.toLocalDate()), "start" to at.toLocalTime().toString(),
            "end" to at.plusHours(1).toLocalTime().toString(), "member_limit" to 5, "waitlist_limit" to 0,
            "room" to "Studio A", "lockout_period" to lockout, "penalty_fee" to 10.0))
    }

    /** A session of Yoga Flow's today at midnight (so it is on today's schedule whatever the hour). */
    private fun todaysYoga() = db.insert("sessions", json("gym_category_id" to 2, "trainer_id" to 202, "training_type" to "group",
        "day" to 0, "start" to "00:00", "end" to "00:30", "member_limit" to 8, "room" to "Studio B"))

    private fun joinButton(session: GroupsessionActivity) = session.findViewById<Button>(R.id.bt_join)

    // J12
    @Test
    fun dashboardShowsMemberClassesGraphsAndLinks() {
        // Three reports set on the member record give the dashboard pager three pages, with
        // Bookings named on the graph.
        db.find("members", 101)!!.add("reports", JsonArray().apply { add("bookings"); add("cancellations"); add("attendance") })
        val home = home()
        val classes = home.findViewById<RecyclerView>(R.id.groupclass_recyclerview)
        assertEquals(listOf("HIIT"), rows(classes))
        assertEquals(listOf("Ava Stone", "Bookings"), listOf(text(home, R.id.tv_username), text(home, R.id.tv_graphname)))
        assertEquals(3, home.findViewById<ViewPager>(R.id.home_dashboard_viewpager).adapter!!.count)

        // pull to refresh brings what changed on the server
        db.find("group_classes", 2)!!.getAsJsonArray("members").add(101)
        // Member 101 is added to class 2 only after the screen has loaded, so the second class
        // appearing proves the refresh reloaded the list. The layout is found as the class list's
        // nearest SwipeRefreshLayout ancestor. Because no swipe gesture is performed, its listener
        // is read from the private mListener field and called directly. After settle, the
        // indicator must not be left refreshing.
        val swipe = generateSequence(classes.parent) { it.parent }.first { it is SwipeRefreshLayout } as SwipeRefreshLayout
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppHost.settle()
        assertEquals(false, swipe.isRefreshing)
        assertEquals(listOf("HIIT", "Yoga Flow"), rows(classes))

        // Each tile must start the screen named beside it; started gives the simple class name of
        // what was launched.
        for ((id, screen) in listOf(R.id.im_profilepic to "ProfileActivity", R.id.viewall_classgroups to "ClassGroupsActivity",
                R.id.textView49 to "MessagesActivity")) {
            tap(home.findViewById(id))
            assertEquals(screen, started(home))
        }
        // The add button must leave the main pager on page 0, whether it is tapped on the
        // dashboard or from the bottom bar after touching home.
        tap(home.findViewById(R.id.rl_add))
        assertEquals(0, home.findViewById<ViewPager>(R.id.home_view_pager1).currentItem)
        touch(home.findViewById(R.id.cl_home))
        tap(MemberScreens.views(home.window.decorView).last { it.id == R.id.rl_add })   // the bottom bar's own add button
        assertEquals(0, home.findViewById<ViewPager>(R.id.home_view_pager1).currentItem)
    }

    // J13
    @Test
    fun choosingReportsUpdatesTheDashboardGraphs() {
        val home = home()
        tap(home.findViewById(R.id.rl_add))
        // Tapping a report name selects it. The two chosen here must be saved on the server in the
        // order shown.
        tapText(home.findViewById(R.id.report_recyclerview), "Bookings")
        tapText(home.findViewById(R.id.report_recyclerview), "PT sessions")
        tap(home.findViewById(R.id.tv_submit))
        assertEquals("Reports Updated", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("bookings", "pt_sessions"), db.find("members", 101)!!.getAsJsonArray("reports").map { it.asString })
        // Submitting starts a fresh home screen, which must show one dashboard page per chosen
        // report, with Bookings named first.
        val again = AppHost.next(home) as Home1Activity
        AppHost.settle()
        assertEquals("Bookings", text(again, R.id.tv_graphname))
        assertEquals(2, again.findViewById<ViewPager>(R.id.home_dashboard_viewpager).adapter!!.count)
    }

    @Test
    fun reportsNeedOneToThreeChoices() {
        val home = home()
        tap(home.findViewById(R.id.rl_add))
        // Submitting with nothing chosen fails with a toast, and so does submitting with four
        // chosen. The member's reports field must stay absent on the server after both.
        tap(home.findViewById(R.id.tv_submit))
        assertEquals("Select Report Before continue!", ShadowToast.getTextOfLatestToast())
        for (report in listOf("Attendance", "Bookings", "Cancellations", "PT sessions")) tapText(home.findViewById(R.id.report_recyclerview), report)
        tap(home.findViewById(R.id.tv_submit))
        assertEquals("Maximum of 3 reports can be requested", ShadowToast.getTextOfLatestToast())
        assertEquals(null, db.find("members", 101)!!.get("reports"))
    }

    @Test
    fun dashboardGraphsCountEachWeekByTheSessionDatesAndAttendanceByCheckIns() {
        // Dates before today give negative day offsets, which bookOn passes to the server
        // unchanged.
        val first = LocalDate.now().withDayOfMonth(1)
        fun bookOn(date: LocalDate, status: String = "booked") = book(db.insert("sessions", json("gym_category_id" to 2, "trainer_id" to 202,
            "training_type" to "group", "day" to ChronoUnit.DAYS.between(LocalDate.now(), date), "start" to "10:00", "end" to "11:00",
            "member_limit" to 8, "room" to "Studio B")).int("id")!!, 103, status)
        // Weeks are counted as seven-day blocks from the 1st, by session date. Days 1 and 7 fall
        // in week one and day 15 in week three. The cancelled booking on day 16 is not counted,
        // which gives 2, 0, 1 for bookings.
        bookOn(first); bookOn(first.plusDays(6)); bookOn(first.plusDays(14)); bookOn(first.plusDays(15), "cancelled")
        // Check-ins on days 9 and 10 both land in week two, giving 0, 2, 0 for attendance.
        for (day in listOf(8L, 9L)) db.insert("checkins", json("member_id" to 103, "gym_id" to 59, "date" to first.plusDays(day).toString()))
        db.find("members", 103)!!.add("reports", JsonArray().apply { add("bookings"); add("attendance") })
        val home = home("cleo@zenbly.test", "cleo-pass-1")
        // Each graph view class must occur exactly once in the window, and its chart must hold a
        // single line data set. The y value of each point is truncated to an int.
        fun graph(type: Class<*>) = (MemberScreens.views(home.window.decorView).single { type.isInstance(it) }
            .findViewById<LineChart>(R.id.graph_id).data!!.dataSets.single() as LineDataSet).values.map { it.y.toInt() }
        // Weeks after the third are all zero, and their number is the month's week count minus
        // three. A 31-day month has (31 + 6) / 7 = 5 weeks, so two zeros follow; a 28-day month
        // has 4 weeks, so one zero follows.
        val rest = List((first.lengthOfMonth() + 6) / 7 - 3) { 0 }
        assertEquals(listOf(2, 0, 1) + rest, graph(FirstGraphView1::class.java))
        assertEquals(listOf(0, 2, 0) + rest, graph(FirstGraphView2::class.java))
    }

    // J14
    @Test
    fun memberWithoutSubscriptionIsOfferedThePlans() {
        // Signing in as a member without a subscription shows a dialog at once, and its OK button
        // must start the plans screen.
        val home = home("ben@zenbly.test", "ben-pass-1")
        assertTrue(dialog().isShowing)
        tap(dialog().findViewById(R.id.okbutton))
        assertEquals("PlansActivity", started(home))
    }

    // J15
    @Test
    fun scheduleByMonthWeekAndYear() {
        book(todaysYoga().int("id")!!, 101)
        val home = home()
        touch(home.findViewById(R.id.cl_schedule))
        // One booking today gives an event count of 1. Switching the calendar mode then relabels
        // the control View months and fills the week list.
        assertEquals("You have 1 events", text(home, R.id.tv_eventscount))

        tap(home.findViewById(R.id.tv_calendarmode))
        val week = home.findViewById<RecyclerView>(R.id.Wweek_recylerview)
        assertEquals("View months", text(home, R.id.tv_calendarmode))
        assertTrue(week.adapter!!.itemCount >= 1)

        tap(home.findViewById(R.id.tv_year))
        // Picking next year in the year dialog must change the year label to that number.
        tapText(dialog().window!!.decorView, (LocalDate.now().year + 1).toString())
        assertEquals((LocalDate.now().year + 1).toString(), text(home, R.id.tv_year))
    }

    @Test
    fun aDayInTheYearsLastWeekShowsThatWeek() {
        val lastDay = LocalDate.of(LocalDate.now().year, 12, 31)
        // assumeTrue marks the test as skipped rather than failed when this year's Dec 31 is a
        // Saturday.
        assumeTrue(lastDay.dayOfWeek != DayOfWeek.SATURDAY)   // only then is its week the next year's first
        val days = ChronoUnit.DAYS.between(LocalDate.now(), lastDay)
        book(db.insert("sessions", json("gym_category_id" to 2, "trainer_id" to 202, "training_type" to "group", "day" to days,
            "start" to "10:00", "end" to "11:00", "member_limit" to 8, "room" to "Studio B")).int("id")!!, 101)
        val home = home()
        touch(home.findViewById(R.id.cl_schedule))
        tap(home.findViewById(R.id.tv_calendarmode))
        val strip = home.findViewById<RecyclerView>(R.id.main_single_row_calendar1)
        // The strip treats position 365 plus the day offset as that day. Scrolling to two
        // positions before the target lays the target out, so findViewHolderForAdapterPosition
        // does not return null.
        strip.scrollToPosition(365 + days.toInt() - 2)
        AppHost.idle(1)
        tap(strip.findViewHolderForAdapterPosition(365 + days.toInt())!!.itemView)
        AppHost.idle(1)
        assertTrue("Yoga Flow" in rows(home.findViewById(R.id.Wweek_recylerview)))
    }

    // J16
    @Test
    fun oneDaysBookingsAndSuggestions() {
        book(todaysYoga().int("id")!!, 101)
        // Only the Yoga session is booked. The HIIT session at midnight today is left unbooked, so
        // it should appear among the suggestions.
        db.insert("sessions", json("gym_category_id" to 1, "trainer_id" to 201, "training_type" to "group", "day" to 0,
            "start" to "00:00", "end" to "00:45", "member_limit" to 8, "room" to "Studio A"))
        val home = home()
        touch(home.findViewById(R.id.cl_schedule))
        tap(home.findViewById(R.id.viewall))
        val day = AppHost.next(home) as BookingsActivity
        AppHost.settle()
        assertEquals("Today", text(day, R.id.tv_day))
        // Filtering keeps only the Yoga Flow entries, so this requires it to be listed exactly
        // once among today's bookings.
        assertEquals(listOf("Yoga Flow"), texts(day.findViewById(R.id.booking_recyclerview)).filter { it == "Yoga Flow" })
        assertTrue("HIIT" in texts(day.findViewById(R.id.suggestions_recyclerview)))

        // swiping the day strip to the next days shows those days
        val strip = day.findViewById<RecyclerView>(R.id.recyclerview)
        // Builds touch events with down time 0 at y 20. The drag runs from x 300 down to 60 in
        // 20-pixel steps, a leftward swipe that should move the strip to later days.
        fun finger(action: Int, x: Float) = strip.dispatchTouchEvent(MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, 20f, 0))
        finger(MotionEvent.ACTION_DOWN, 300f)
        for (x in 280 downTo 60 step 20) finger(MotionEvent.ACTION_MOVE, x.toFloat())
        finger(MotionEvent.ACTION_UP, 60f)
        AppHost.idle(2)
        AppHost.settle()
        assertTrue(text(day, R.id.tv_day) != "Today")
    }

    // J17
    @Test
    fun browseAndSearchGroupClasses() {
        val classes = classes()
        val mine = classes.findViewById<RecyclerView>(R.id.membergroup_reclerview)
        val others = classes.findViewById<RecyclerView>(R.id.new_groups_recyclerview)
        // Each row yields its name followed by its member count, so the member's own groups read
        // as one class with one member.
        assertEquals(listOf("HIIT", "1 Member"), rows(mine))
        assertTrue(rows(others).containsAll(listOf("Yoga Flow", "Personal Training")))
        // The search matches yoga against Yoga Flow regardless of case. The member's own list
        // empties and shows its no-data view, while the other list keeps only the match.
        classes.findViewById<EditText>(R.id.ed_search).setText("yoga")
        AppHost.settle()
        assertEquals(0, mine.adapter!!.itemCount)
        assertTrue(classes.findViewById<android.view.View>(R.id.membergroup_nodata).isShown)
        assertEquals(listOf("Yoga Flow", "0 Member"), rows(others))
    }

    // J18
    @Test
    fun classShowsItsSlots() {
        // The class opens on a slot the member has not booked, so the button reads Join. Slot
        // index 1 is the second slot, which shows Cancel and one member.
        val session = openClass("HIIT")
        assertEquals("Tom Reed", text(session, R.id.tv_trainername))
        assertEquals("Studio A", text(session, R.id.tv_roomname))
        assertEquals("2 Hours", text(session, R.id.tv_lockoutperiod))
        assertEquals("Join", joinButton(session).text.toString())
        slot(session, 1)
        assertEquals("Cancel", joinButton(session).text.toString())
        assertEquals("1 Member", text(session, R.id.tv_sessionmembercount))
    }

    // J19
    @Test
    fun joinASlotWithACrechePlace() {
        val home = home()
        // The creche switch is turned on in settings before the class is opened, so joining asks
        // about a creche place. Confirming stores creche_id 1 on the new booking.
        settings(home).apply { tap(findViewById(R.id.switch_creche)); onBackPressed() }
        val session = openClass("HIIT", classes(home))
        tap(joinButton(session))
        tap(dialog().findViewById(R.id.tv_join))
        assertEquals("Do you want to book creche slot for this class?", ShadowAlertDialog.getLatestAlertDialog().let {
            org.robolectric.Shadows.shadowOf(it).message.toString() })
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
        val done = AppHost.next(session) as RequestActivity
        assertEquals("You have joined the HIIT", text(done, R.id.tv_successtext))
        val booking = db.all("bookings").last()
        assertEquals(listOf(1, 101, 1, "booked"), listOf(booking.int("session_id"), booking.int("member_id"), booking.int("creche_id"), booking.str("status")))
    }

    @Test
    fun fullSlotWaitlistsThenRefuses() {
        // With member 102 already booked on session 3, joining puts member 101 on the waitlist.
        // Member 103 is then waitlisted and 101's own booking cancelled, and joining again must be
        // refused with a toast because the waiting list is reached.
        book(3, 102)
        val session = openClass("Yoga Flow")
        tap(joinButton(session))
        tap(dialog().findViewById(R.id.tv_join))
        val done = AppHost.next(session) as RequestActivity
        assertEquals("you have been waitlisted to Yoga Flow", text(done, R.id.tv_successtext))
        assertEquals("waitlisted", db.all("bookings").last().str("status"))

        book(3, 103, "waitlisted")
        db.all("bookings").last { it.int("member_id") == 101 }.addProperty("status", "cancelled")
        tap(done.findViewById(R.id.bt_backtoclassgroups))
        val again = openClass("Yoga Flow", AppHost.next(done) as ClassGroupsActivity)
        tap(joinButton(again))
        assertEquals("Can't book as waiting list has been reached", ShadowToast.getTextOfLatestToast())
    }

    // J20
    @Test
    fun cancelABooking() {
        // Member 103 waits behind 102 on session 1. When 101 cancels, 103 must be moved from
        // waitlisted to booked.
        book(1, 102, "booked"); book(1, 103, "waitlisted")
        val mine = book(1, 101)
        val session = openClass("HIIT")
        assertEquals("Cancel", joinButton(session).text.toString())
        tap(joinButton(session))
        tap(dialog().findViewById(R.id.tv_cancel))
        assertEquals("cancelled", mine.str("status"))
        assertEquals("booked", db.all("bookings").first { it.int("member_id") == 103 }.str("status"))
        // The back control on the result dialog must start the class groups screen.
        tap(dialog().findViewById(R.id.cd_back))
        assertEquals("ClassGroupsActivity", started(session))
    }

    @Test
    fun cancellingInsideTheLockoutAsksToPayThePenalty() {
        // sessionIn(60) places the session 60 minutes ahead, inside its 120-minute lockout, so
        // cancelling asks to pay the 10.0 penalty. Confirming with ok_button cancels the booking
        // and stores that fee on it.
        val soon = sessionIn(60)
        val mine = book(soon.int("id")!!, 101)
        val session = openClass("HIIT")
        tap(joinButton(session))
        tap(dialog().findViewById(R.id.tv_cancel))
        assertTrue(dialogTexts().contains("Cancelation penalty of 10.0 is applicable, do you want to continue cancellation?"))
        tap(dialog().findViewById(R.id.ok_button))
        assertEquals("cancelled", mine.str("status"))
        assertEquals(10.0, mine.get("penalty_fee").asDouble, 0.0)
    }

    @Test
    fun cancellingAPtBookingSendsARequest() {
        // Cancelling a PT booking only sends a request: the booking stays booked and is marked
        // cancellation_requested.
        val booking = book(5, 101)
        val session = openClass("Personal Training")
        tap(joinButton(session))
        tap(dialog().findViewById(R.id.tv_cancel))
        assertTrue(dialogTexts().contains("Cancel request has been sent successfully"))
        assertEquals(listOf("booked", "true"), listOf(booking.str("status"), booking.str("cancellation_requested")))
    }

    // J21
    @Test
    fun whoBookedAClassAndTheirProfile() {
        // Member 102 booked on session 2 appears with the signed-in member in the second slot's
        // members list. Tapping their image must start the member profile with member_id 102 in
        // its extras, which peek reads without taking the intent off the queue.
        book(2, 102)
        val session = openClass("HIIT")
        slot(session, 1)
        tap(session.findViewById(R.id.cl_groupclassmembers))
        val members = AppHost.next(session) as ClassGroupsMembersActivity
        AppHost.settle()
        assertTrue(AppHost.texts(members).containsAll(listOf("Ava Stone", "Ben Cole")))
        val list = members.findViewById<RecyclerView>(R.id.recyclerview_groupclassmembers)
        val ben = (0 until list.childCount).map { list.getChildAt(it) }.first { "Ben Cole" in texts(it) }
        tap(ben.findViewById(R.id.im_memberimage))
        assertEquals("MemberProfileActivity", started(members))
        assertEquals(102, org.robolectric.Shadows.shadowOf(members).peekNextStartedActivity().extras!!.get("member_id"))
    }

    // J22
    @Test
    fun trainerProfileFollowAndUnfollow() {
        // Following raises the count to 1 and adds exactly one follow row from follower 101 to
        // user 301. A second tap must bring the count and label back to 0 and Follow.
        val session = openClass("HIIT")
        tap(session.findViewById(R.id.im_profilepic_trainer))
        val trainer = AppHost.next(session) as TrainerprofileActivity
        AppHost.settle()
        assertEquals("Strength coach", text(trainer, R.id.tv_bio))
        assertEquals("Follow", text(trainer, R.id.tv_text_follow))
        tap(trainer.findViewById(R.id.tv_follow))
        assertEquals(listOf("1", "UnFollow"), listOf(text(trainer, R.id.tv_followers_count), text(trainer, R.id.tv_text_follow)))
        assertEquals(1, db.all("follows").count { it.int("follower_id") == 101 && it.int("user_id") == 301 })
        tap(trainer.findViewById(R.id.tv_follow))
        assertEquals(listOf("0", "Follow"), listOf(text(trainer, R.id.tv_followers_count), text(trainer, R.id.tv_text_follow)))
    }

    @Test
    fun aTrainersProfileButtonsFollowTheirPrivacySettings() {
        val session = openClass("Yoga Flow")
        /** The chat and follow buttons shown on the profile that the trainer's picture opens. */
        fun shown(): List<Boolean> {
            // Each call taps the picture and opens a fresh profile screen, so a change made to the
            // staff record between calls is seen by the next call. isShown is true only when the
            // view and all its ancestors are visible.
            tap(session.findViewById(R.id.im_profilepic_trainer))
            val trainer = AppHost.next(session) as TrainerprofileActivity
            AppHost.settle()
            return listOf(R.id.chatbutton, R.id.tv_follow).map { trainer.findViewById<android.view.View>(it).isShown }
        }
        assertEquals(listOf(true, false), shown())   // Mia keeps her follow list private
        // With privacy_profile_page set true on staff 202, both the chat and follow buttons must
        // be hidden.
        db.find("staff", 202)!!.addProperty("privacy_profile_page", true)
        assertEquals(listOf(false, false), shown())
    }

    @Test
    fun theScheduleSendsTheZoneOffsetInForceToday() {
        val zone = TimeZone.getDefault()
        try {   // one of the two keeps standard time today
            for (id in listOf("Europe/London", "Australia/Sydney")) {
                TimeZone.setDefault(TimeZone.getTimeZone(id))
                // getOffset at the current instant includes any daylight saving in force, and
                // dividing milliseconds by 60000 gives minutes; an offset of 3600000 ms yields 60.
                // ScheduleManager(null).min must match that value in both zones.
                assertEquals(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000L, ScheduleManager(null).min)
            }
        } finally {
            // Restoring the zone in finally keeps later tests in the runner's zone even when an
            // assertion fails.
            TimeZone.setDefault(zone)
        }
    }

    /** The trainer's PT request screen, with the day [daysFromToday] picked on its calendar strip. */
    private fun ptRequestFor(daysFromToday: Int): PTRequestActivity {
        // Opens the trainer from the HIIT class screen and then the PT request screen. The strip
        // is scrolled two positions short of 365 plus daysFromToday so the target's view holder
        // exists, and touching it opens the slot dialog that callers read.
        val session = openClass("HIIT")
        tap(session.findViewById(R.id.im_profilepic_trainer))
        val trainer = AppHost.next(session) as TrainerprofileActivity
        AppHost.settle()
        tap(trainer.findViewById(R.id.bt_ptrequest))
        val request = AppHost.next(trainer) as PTRequestActivity
        val strip = request.findViewById<RecyclerView>(R.id.main_single_row_calendar2)
        strip.scrollToPosition(365 + daysFromToday - 2)
        AppHost.settle()
        touch(strip.findViewHolderForAdapterPosition(365 + daysFromToday)!!.itemView)
        return request
    }

    // J23
    @Test
    fun requestAPtSlot() {
        // For tomorrow the dialog must list 06:00, 08:00 and 09:00 but not 07:00. Picking 08:00
        // fills the slot label, and done stores one request for staff 201 and member 101 whose
        // start is tomorrow's ISO date followed by 08:00:00.
        val request = ptRequestFor(1)
        val tomorrow = LocalDate.now().plusDays(1)
        assertTrue(dialogTexts().containsAll(listOf("06:00 AM", "08:00 AM", "09:00 AM")))
        assertTrue("07:00 AM" !in dialogTexts())
        tapText(dialog().window!!.decorView, "08:00 AM")
        assertEquals("selected time slot : 08:00 AM", text(request, R.id.tv_slot))
        tap(request.findViewById(R.id.tv_done))
        assertEquals(PtRequestSuccessActivity::class.java, AppHost.next(request)!!.javaClass)
        val pt = db.all("pt_requests").single()
        assertEquals(listOf(201, 101, "$tomorrow 08:00:00"), listOf(pt.int("staff_id"), pt.int("member_id"), pt.str("session_start_time")))
    }

    @Test
    fun aDayWithoutFreeSlotsListsNoneOfTheDayBefore() {
        val request = ptRequestFor(1)
        // The first day's dialog is closed before day 2 is filled. Hours 6 to 9 on day 2 are all
        // requested by member 102; the 0 prefix yields 06 to 09 and holds only for single-digit
        // hours. Touching day 2 must then list no AM times, so none from day 1 remain.
        tap(dialog().findViewById(R.id.closeimage))
        val day = LocalDate.now().plusDays(2)
        for (hour in 6..9) db.insert("pt_requests", json("staff_id" to 201, "member_id" to 102, "session_start_time" to "$day 0$hour:00:00"))
        touch(request.findViewById<RecyclerView>(R.id.main_single_row_calendar2).findViewHolderForAdapterPosition(365 + 2)!!.itemView)
        assertEquals(emptyList<String>(), dialogTexts().filter { it.endsWith(" AM") })
    }

    @Test
    fun aPastPtSlotIsRefused() {
        // An offset of -1 picks yesterday at strip position 364. Choosing a time there must give a
        // toast and leave the slot label hidden.
        val request = ptRequestFor(-1)
        tapText(dialog().window!!.decorView, "06:00 AM")
        assertEquals("Can't request past PT Sessions!", ShadowToast.getTextOfLatestToast())
        assertTrue(!request.findViewById<android.view.View>(R.id.tv_slot).isShown)
    }

    @Test
    fun theDashboardsGraphMonthsAddNoBackStepsAndTheScheduleShowsTheNewDayOnReturn() {
        db.find("members", 101)!!.add("reports", JsonArray().apply { add("bookings"); add("cancellations"); add("attendance") })
        val zone = TimeZone.getDefault()
        try {
            // Moving from GMT-12 to GMT+14 shifts local time by 26 hours, so LocalDate.now()
            // reaches a later date whatever the hour. Returning to the schedule must then show the
            // new day's name.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"))
            val home = home()
            // Adds the manager's back-stack entries to those of every fragment's child manager,
            // recursively, so 0 means no fragment at any depth added a back step.
            fun steps(manager: FragmentManager): Int = manager.backStackEntryCount + manager.fragments.sumOf { steps(it.childFragmentManager) }
            assertEquals(0, steps(home.supportFragmentManager))
            touch(home.findViewById(R.id.cl_schedule))
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"))   // the calendar day has changed since
            touch(home.findViewById(R.id.cl_home))
            touch(home.findViewById(R.id.cl_schedule))
            assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("EEEE")), text(home, R.id.tv_dayname))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun theWeekStripsMonthPickerLeftAsShownGoesToThatMonth() {
        val home = home()
        touch(home.findViewById(R.id.cl_schedule))
        tap(home.findViewById(R.id.tv_calendarmode))
        tap(home.findViewById(R.id.month_year))
        // Confirming the month picker without changing it must leave the week strip at position 0.
        tap(dialog().findViewById(R.id.btn_select))
        AppHost.idle(1)
        val strip = home.findViewById<RecyclerView>(R.id.main_single_row_calendar1)
        assertEquals(0, (strip.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }
}
