/*
 * Drives a screen for one group-class category. It asks GroupsessionPresenter for the first page
 * of session slots and shows the first slot's details. Later pages are appended as the horizontal
 * slot strip scrolls, and the details are redrawn when the presenter reports a tapped slot.
 * Details copied from the shown slot into fields (ids, booking status, training type, lockout
 * minutes, penalty fee, formatted start times, full flag) are what the join, cancel and penalty
 * dialogs later read, so a slot must be shown before either dialog opens. Joining may first check
 * creche availability, and cancelling may go through a penalty prompt once the lockout window has
 * begun. onResume reloads page one, and onDestroy detaches the view.
 */
package com.evvaza.zenbly.activities

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.github.ybq.android.spinkit.style.FadingCircle
import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.GroupclassCustomSlotsAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.EndlessRecyclerViewScrollListener
import com.evvaza.zenbly.models.BookingResponse
import com.evvaza.zenbly.models.Crecheresponse
import com.evvaza.zenbly.models.user.GroupclassSlots
import com.evvaza.zenbly.models.user.Groupsession
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.GroupsessionPresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.clearStart
import com.evvaza.zenbly.utils.displayImageFromUrl
import com.evvaza.zenbly.utils.displayImageFromUrl2
import com.evvaza.zenbly.utils.fromUtctolocal
import com.evvaza.zenbly.utils.start

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts as the presenter's view: the GroupsessionView overrides receive results, and the
 * OnClickListener part handles only the five bottom navigation entries registered in onCreate.
 */
class GroupsessionActivity : BaseActivity(), GroupsessionPresenter.GroupsessionView, View.OnClickListener {
    var groupclassslotsrecyclerview: RecyclerView? = null
    /**
     * Created once in onCreate and reused; setupPenalitypopup replaces its content each time the
     * penalty prompt opens.
     */
    var penality_popupdialogue: Dialog? = null
    /**
     * Rebuilt on every open by showCancelDialogue; cancelsession and cancelsessionFailed dismiss
     * whichever instance is current.
     */
    var canceldialogue: Dialog? = null
    var cancelsuccessdialogue: Dialog? = null
    /**
     * Rebuilt on every open by showJoinDialogue; bookedsession and bookedsessionFailed dismiss the
     * current instance.
     */
    var joindialogue: Dialog? = null
    private var presenter: GroupsessionPresenter? = null
    private var groupclassSlotsAdapter: GroupclassCustomSlotsAdapter? = null
    /**
     * Read from the launching intent and sent as the category key with every page request.
     */
    var categoryid: Int? = null
    var categoryname: String? = null
    /**
     * Read with Bundle.getInt, which yields 0 when the extras exist but the key is missing.
     */
    var category_pictype: Int? = null
    var slotid: Int? = null
    /**
     * Page number sent with the first-page request; set back to 1 on every full reload.
     */
    var pagecount: Int? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Position of the slot last shown in the details panel: 0 after a full load, or the position
     * reported by slotsSelected.
     */
    var Position: Int? = null
    var penalty_title: TextView? = null
    var success_text: TextView? = null
    /**
     * Status string of the shown slot; "unbooked" makes the button offer Join, and "waiting_list"
     * skips the penalty check when cancelling.
     */
    var booking_Status: String = ""
    /**
     * Sent with cancelBooking: true for a plain cancel, false once the member accepts the penalty
     * prompt.
     */
    var waive_fee = true
    private var CAMERA_REQUEST_CODE = 1

    var sessionId: Int? = null
    var bookedId: Int? = null
    var trainerpic: String? = null
    var trainername: String? = null
    var trainerid: Int? = null
    var trainer_id: Int? = null
    /**
     * True blocks joining with a toast, false lets the join dialogue open, and null makes a tap on
     * Join do nothing.
     */
    var slotstatus: Boolean? = null
    var cancel_button: TextView? = null
    var ok_button: TextView? = null
    var slotDate: String? = null
    var slotDay: String? = null
    var slotTime: String? = null
    /**
     * Class pictures picked by iconType; with four entries the icon type must be 0 to 3 wherever
     * it indexes this array.
     */
    var myImageList = intArrayOf(R.drawable.class1, R.drawable.class2, R.drawable.class3, R.drawable.class4)
    var cancel_class: ConstraintLayout? = null
    var join_class: ConstraintLayout? = null
    var card_back: ConstraintLayout? = null
    var join_progressbar: ProgressBar? = null
    var cancel_progressbar: ProgressBar? = null
    var join_image: ImageView? = null
    var training_type: String? = null
    var loggeduser_activities: Boolean? = null
    /**
     * Lockout in minutes before the session start; 0 hides the lockout row and turns off the
     * penalty check.
     */
    var lockout_period:Int=0
    /**
     * Penalty for a late cancel; 0.0 also turns off the penalty prompt.
     */
    var penalty_fee:Double=0.0
    /**
     * Session start in local time as dd-MM-yyyy HH:mm:ss, or "N/A" when the slot has no start
     * time; checkPenality reads it with that same pattern.
     */
    var slotDateandTime:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groupsession)
        groupclassslotsrecyclerview = findViewById<RecyclerView>(R.id.groupclass_slots_recyclerview)
        setupToolbar()
        displayBackNavigation()
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar1)
        appBarLayout?.outlineProvider = null
        // The presenter is created and attached before any request below, since its callbacks land
        // on this activity.
        presenter = GroupsessionPresenter(this)
        presenter?.attachView(this)
        penality_popupdialogue = Dialog(this)
        setPrivacy()

        // The same manager is handed to the scroll listener, so paging follows the horizontal slot
        // strip.
        val groupManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        groupclassslotsrecyclerview?.layoutManager = groupManager

        categoryid = intent.extras?.getInt("categoryID")
        category_pictype = intent.extras?.getInt("iconType")
        categoryname = intent.extras?.getString("categoryName")
        slotid = intent.extras?.getInt("session_slotID")

        findViewById<TextView>(R.id.tv_title).text = categoryname?.capitalize() ?: ""
        category_pictype?.let { findViewById<ImageView>(R.id.groupclass_image).setImageResource(myImageList[it]) }

        findViewById<LinearLayout>(R.id.settings).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.feed).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.qr).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.calendar).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.dashboard).setOnClickListener(this)
        // Only getSessiondata hides the shimmer again.
        showShimmer()
        pagecount = 1
        // Set before getSession, as refreshData also does, so the presenter holds the slot id when
        // the first page is fetched.
        presenter?.setSlotId(slotid)
        presenter?.getSession(categoryid, pagecount)
        // The endless listener reports page numbers; loadNextDataFromApi ignores page 1 because
        // getSession has already loaded it.
        scrollListener = object : EndlessRecyclerViewScrollListener(groupManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                loadNextDataFromApi(page)
            }
        }
        groupclassslotsrecyclerview?.addOnScrollListener(scrollListener as EndlessRecyclerViewScrollListener)

        findViewById<ConstraintLayout>(R.id.cl_groupclassmembers)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The count label is the only check: a slot showing "0 Member" opens nothing,
                // while any other count opens the members screen.
                if (findViewById<TextView>(R.id.tv_sessionmembercount)?.text.toString() != "0 Member") {
                    showMembers()
                }
            }
        })

        val join_cancel = findViewById<Button>(R.id.bt_join)
        join_cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val button = findViewById<Button>(R.id.bt_join)
                // The label set by setButtonOption decides the action: "Join" appears only for an
                // unbooked slot, and any other label leads to cancelling.
                if (button.text.toString() == "Join") {
                    slotstatus?.let {
                        if (it) {
                            showToast("Can't book as waiting list has been reached")
                        } else {
                            showJoinDialogue()
                        }
                    }
                } else {
                    showCancelDialogue()
                }
            }
        })
        // Only non-null trainer details are put in the bundle, so the profile screen may receive
        // some keys missing.
        findViewById<ConstraintLayout>(R.id.im_profilepic_trainer)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val bundle = Bundle()
                trainerid?.let { bundle.putInt("trainerid", it) }
                trainername?.let { bundle.putString("trainername", it) }
                trainerpic?.let { bundle.putString("trainerimage", it) }
                start(TrainerprofileActivity::class.java, bundle)
            }
        })
        // Opens chat with the trainer's user id, not the staff id kept in trainer_id; the row is
        // shown only when setPrivacy allows it.
        findViewById<ConstraintLayout>(R.id.rl_chat)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val bundle = Bundle()
                trainerid?.let { bundle.putInt("selected_userid", it) }
                trainername?.let { bundle.putString("selected_username", it) }
                trainerpic?.let { bundle.putString("selected_profilepic", it) }
                start(ChatActivity::class.java, bundle)
            }
        })
    }

    /**
     * Hides the content and starts the shimmer; getSessiondata reverses both steps.
     */
    private fun showShimmer() {
        findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout_groupsession).visibility = View.VISIBLE
        findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout_groupsession).startShimmerAnimation()
        findViewById<ScrollView>(R.id.groupsession_layout).visibility = View.GONE
    }

    /**
     * Passes only the class name; the member list was stored in App.preference.groupMembers by the
     * last slot shown.
     */
    private fun showMembers() {
        val bundle = Bundle()
        bundle.putString("sessionname", categoryname)
        start(ClassGroupsMembersActivity::class.java, bundle)
    }

    /**
     * Example: scrolling to the end after page 1 reports page 2, which calls
     * getSessionbypage(categoryid, 2), and the result is appended through getSessiondatabypage.
     */
    private fun loadNextDataFromApi(offset: Int) {
        if (offset != 1) {
            presenter?.getSessionbypage(categoryid, offset)
        }
    }

    /**
     * Handles a first-page result. The shimmer is cleared even when no slots came back, but the
     * details, member list and adapter change only when at least one slot exists, so an empty page
     * leaves the previous strip in place.
     */
    override fun getSessiondata(data: Groupsession) {
        findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout_groupsession)?.stopShimmerAnimation()
        findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout_groupsession)?.visibility = View.GONE
        findViewById<ScrollView>(R.id.groupsession_layout)?.visibility = View.VISIBLE
        val pos = data.groupclasses_slots?.size
        if (pos != null && pos != 0) {
            setsessionSlotdata(data)
            // Seeds the shared member list from the first slot, matching the details
            // setsessionSlotdata has just drawn.
            App.preference?.groupMembers = data.groupclasses_slots?.get(0)?.members ?: listOf()
            // The cast needs the presenter to deliver an ArrayList. A new adapter replaces the old
            // one, which also drops pages appended earlier.
            groupclassSlotsAdapter = GroupclassCustomSlotsAdapter(data.groupclasses_slots as ArrayList<GroupclassSlots>, applicationContext, presenter)
            groupclassslotsrecyclerview?.adapter = groupclassSlotsAdapter
            groupclassSlotsAdapter?.notifyDataSetChanged()
        }
    }

    override fun getSessiondatabypage(data: Groupsession) {
        // Later pages are appended to the current adapter; if no adapter exists yet because the
        // first page was empty, the page is dropped.
        groupclassSlotsAdapter?.addData(data.groupclasses_slots as ArrayList<GroupclassSlots>)
    }

    /**
     * Called by the presenter when a slot in the strip is tapped; the slot's own full flag
     * replaces the one derived for the first slot.
     */
    override fun slotsSelected(it: GroupclassSlots, slotfilled: Boolean?, position: Int) {
        setupdata(it, slotfilled, position)
    }

    /**
     * Updates the same fields as setsessionSlotdata but for any slot, except that slotfilled is
     * taken as given rather than derived from open_to_bookings.
     */
    private fun setupdata(it: GroupclassSlots, slotfilled: Boolean?, position: Int?) {
        Position = position
        val imgUrl = it.gym_staff?.user?.profile_picture
        findViewById<ImageView>(R.id.profilepic)?.let { displayImageFromUrl(it, imgUrl) }
        val first_name = it.gym_staff?.user?.first_name?.capitalize() ?: ""
        val last_name = it.gym_staff?.user?.last_name?.capitalize() ?: ""
        findViewById<TextView>(R.id.tv_trainername)?.let { it.text = String.format("%s %s", first_name, last_name) }
        val member_count = it.bookings_count ?: 0

        findViewById<TextView>(R.id.tv_sessiondesc)?.let { view -> view.text = it.description ?: "Description Not Available" }
        val desc = it.description ?: ""
        if (desc == "") {
            findViewById<TextView>(R.id.tv_sessiondesc)?.text = "Description Not Availble"
        } else {
            findViewById<TextView>(R.id.tv_sessiondesc)?.text = desc.capitalize()
        }
        setImages(it.image_array)
        // Singular label for 0 and 1, plural otherwise, e.g. 3 gives "3 Members"; the members
        // click check depends on the exact text "0 Member".
        if (member_count == 1 || member_count == 0) {
            findViewById<TextView>(R.id.tv_sessionmembercount)?.text = "$member_count Member"
        } else {
            findViewById<TextView>(R.id.tv_sessionmembercount)?.text = "$member_count Members"
        }
        val room_name = it.gym_room?.name ?: "Not Available"
        findViewById<TextView>(R.id.tv_roomname)?.text = room_name.capitalize()
        trainerpic = it.gym_staff?.user?.profile_picture
        trainer_id = it.gym_staff?.id
        // trainerid is the user id used for profile and chat; trainer_id is the staff record id.
        trainerid = it.gym_staff?.user?.id
        // Read back from the label just set, so when both names are absent the stored name is a
        // single space.
        trainername = findViewById<TextView>(R.id.tv_trainername).text.toString().capitalize()
        training_type = it.training_type ?: ""
        // Replaces the stored member list for the members screen with this slot's members.
        App.preference?.groupMembers = it.members ?: listOf()
        sessionId = it.id
        bookedId = it.booking_id
        booking_Status = it.booking_status ?: ""
        penalty_fee=it.penalty_fee ?: 0.0
        lockout_period=it.lockout_period ?: 0
        // Each start time is converted from UTC to local time in the pattern its reader needs: the
        // dialog labels use date, time and weekday, and checkPenality uses the full date-time.
        slotDate = it.session_start_time_utc?.let { fromUtctolocal(it,"dd/MM/yy") } ?: "N/A"
        slotTime = it.session_start_time_utc?.let{fromUtctolocal(it,"hh:mm a")} ?: "N/A"
        slotDay = it.session_start_time_utc?.let{fromUtctolocal(it,"EEEE")} ?: "N/A"
        slotDateandTime=it.session_start_time_utc?.let{fromUtctolocal(it,"dd-MM-yyyy HH:mm:ss")} ?: "N/A"
        slotstatus = slotfilled
        // The lockout row is shown only for a nonzero lockout.
        if(lockout_period==0){
            findViewById<LinearLayout>(R.id.lockoutperiod_layout)?.visibility=View.GONE
        }
        else{
            findViewById<LinearLayout>(R.id.lockoutperiod_layout)?.visibility=View.VISIBLE
            setLockoutperiod(lockout_period)
        }
        setButtonOption(it.booking_status ?: "", slotfilled)
    }

    /**
     * Fills up to four fixed image views in order, and unused views get an empty string. With two
     * images the second goes to im4, not im2. A null array, or one longer than four, leaves all
     * four views as they were.
     */
    private fun setImages(imagearray: Array<String>?){
        if (imagearray != null) {
            if(imagearray.size==0){
                findViewById<ImageView>(R.id.im1)?.let { displayImageFromUrl2(it, "") }
                findViewById<ImageView>(R.id.im2)?.let { displayImageFromUrl2(it, "") }
                findViewById<ImageView>(R.id.im3)?.let { displayImageFromUrl2(it, "") }
                findViewById<ImageView>(R.id.im4)?.let { displayImageFromUrl2(it, "") }
            }
            else if(imagearray.size==1){
                findViewById<ImageView>(R.id.im1)?.let { displayImageFromUrl2(it, imagearray[0]?:"") }
                findViewById<ImageView>(R.id.im2)?.let { displayImageFromUrl2(it, "") }
                findViewById<ImageView>(R.id.im3)?.let { displayImageFromUrl2(it, "") }
                findViewById<ImageView>(R.id.im4)?.let { displayImageFromUrl2(it, "") }
            }
            else if(imagearray.size==2){
                findViewById<ImageView>(R.id.im1)?.let { displayImageFromUrl2(it, imagearray[0]?:"") }
                findViewById<ImageView>(R.id.im4)?.let { displayImageFromUrl2(it, imagearray[1]?:"") }
                findViewById<ImageView>(R.id.im2)?.let { displayImageFromUrl2(it, "") }
                findViewById<ImageView>(R.id.im3)?.let { displayImageFromUrl2(it, "") }
            }
            else if(imagearray.size==3){
                findViewById<ImageView>(R.id.im1)?.let { displayImageFromUrl2(it, imagearray[0]?:"") }
                findViewById<ImageView>(R.id.im2)?.let { displayImageFromUrl2(it, imagearray[1]?:"") }
                findViewById<ImageView>(R.id.im3)?.let { displayImageFromUrl2(it, imagearray[2]?:"") }
                findViewById<ImageView>(R.id.im4)?.let { displayImageFromUrl2(it, "") }
            }
            else if(imagearray.size==4){
                findViewById<ImageView>(R.id.im1)?.let { displayImageFromUrl2(it, imagearray[0]?:"") }
                findViewById<ImageView>(R.id.im2)?.let { displayImageFromUrl2(it, imagearray[1]?:"") }
                findViewById<ImageView>(R.id.im3)?.let { displayImageFromUrl2(it, imagearray[2]?:"") }
                findViewById<ImageView>(R.id.im4)?.let { displayImageFromUrl2(it, imagearray[3]?: "") }
            }
        }
    }

    /**
     * Any status other than exactly "unbooked", for example "waiting_list", shows Cancel; the
     * button is made visible in both cases.
     */
    private fun setButtonOption(status: String, slotfilled: Boolean?) {
        if (status == "unbooked") {
            findViewById<Button>(R.id.bt_join).text = "Join"
            findViewById<Button>(R.id.bt_join).visibility=View.VISIBLE
        }
        else{
            findViewById<Button>(R.id.bt_join).text = "Cancel"
            findViewById<Button>(R.id.bt_join).visibility=View.VISIBLE
        }
    }

    /**
     * Draws the details for slot 0 of a fresh first page and derives the full flag from its
     * booking status and open_to_bookings.
     */
    private fun setsessionSlotdata(data: Groupsession){
        // Starts false; only an unbooked slot that is closed to bookings sets it true.
        var slotfilled = false
        // A full load always selects the first slot.
        Position = 0
        val imgUrl = data.groupclasses_slots?.get(0)?.gym_staff?.user?.profile_picture
        findViewById<ImageView>(R.id.profilepic)?.let { displayImageFromUrl(it, imgUrl) }
        val first_name = data.groupclasses_slots?.get(0)?.gym_staff?.user?.first_name?.capitalize() ?: ""
        val last_name = data.groupclasses_slots?.get(0)?.gym_staff?.user?.last_name?.capitalize() ?: ""
        findViewById<TextView>(R.id.tv_trainername)?.let { it.text = String.format("%s %s", first_name, last_name) }
        val member_count = data.groupclasses_slots?.get(0)?.bookings_count ?: 0
        // The members row is made visible in both branches; only the plural of the label differs.
        if (member_count != 1 && member_count != 0) {
            findViewById<ConstraintLayout>(R.id.cl_groupclassmembers)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sessionmembercount)?.text = "$member_count Members"
        } else {
            findViewById<ConstraintLayout>(R.id.cl_groupclassmembers)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sessionmembercount)?.text = "$member_count Member"
        }
        val desc = data.groupclasses_slots?.get(0)?.description ?: ""
        val room_name = data.groupclasses_slots?.get(0)?.gym_room?.name ?: "Not Available"
        findViewById<TextView>(R.id.tv_roomname)?.text = room_name.capitalize()

        if (desc == "") {
            findViewById<TextView>(R.id.tv_sessiondesc)?.text = "Description Not Availble"
        } else {
            findViewById<TextView>(R.id.tv_sessiondesc)?.text = desc.capitalize()
        }
        trainerpic = data.groupclasses_slots?.get(0)?.gym_staff?.user?.profile_picture
        trainer_id = data.groupclasses_slots?.get(0)?.gym_staff?.id
        training_type = data.groupclasses_slots?.get(0)?.training_type ?: ""
        trainerid = data.groupclasses_slots?.get(0)?.gym_staff?.user?.id
        trainername = findViewById<TextView>(R.id.tv_trainername).text.toString().capitalize()
        sessionId = data.groupclasses_slots?.get(0)?.id
        bookedId = data.groupclasses_slots?.get(0)?.booking_id
        booking_Status = data.groupclasses_slots?.get(0)?.booking_status ?: ""
        penalty_fee=data.groupclasses_slots?.get(0)?.penalty_fee ?: 0.0
        lockout_period = data.groupclasses_slots?.get(0)?.lockout_period ?: 0
        if(lockout_period==0){
            findViewById<LinearLayout>(R.id.lockoutperiod_layout)?.visibility=View.GONE
        }
        else{
            findViewById<LinearLayout>(R.id.lockoutperiod_layout)?.visibility=View.VISIBLE
            setLockoutperiod(lockout_period)
        }
        slotDate = data.groupclasses_slots?.get(0)?.session_start_time_utc?.let { fromUtctolocal(it,"dd/MM/yy") } ?: "N/A"
        slotTime = data.groupclasses_slots?.get(0)?.session_start_time_utc?.let { fromUtctolocal(it,"hh:mm a") } ?: "N/A"
        slotDay = data.groupclasses_slots?.get(0)?.session_start_time_utc?.let { fromUtctolocal(it,"EEEE")} ?: "N/A"
        slotDateandTime=data.groupclasses_slots?.get(0)?.session_start_time_utc?.let{fromUtctolocal(it,"dd-MM-yyyy HH:mm:ss")}?:"N/A"
        val open_to_bookings = data.groupclasses_slots?.get(0)?.open_to_bookings
        val booking_status = data.groupclasses_slots?.get(0)?.booking_status ?: ""
        // An unbooked slot that is closed to bookings counts as filled; unknown availability keeps the previous state
        if (booking_status == "unbooked") {
            if (open_to_bookings != null) {
                if (open_to_bookings) {
                    slotstatus = slotfilled
                } else {
                    slotfilled = true
                    slotstatus = true
                }
            }
        } else {
            // Booked and waiting-list slots are never marked filled, since their button offers
            // Cancel rather than Join.
            slotstatus = slotfilled
        }
        setButtonOption(booking_status, slotfilled)
        setImages(data.groupclasses_slots?.get(0)?.image_array)
    }

    /**
     * Turns minutes into a label, with 1440 minutes per day and 60 per hour. Example: 1530 gives
     * day 1, remainder 90, hour 1 and min 30, so "1 Day : 1 Hour: 30 Min"; 45 gives "45 Min"; 120
     * gives "2 Hours".
     */
    private fun setLockoutperiod(lockoutperiod:Int) {
        val day = lockoutperiod / 1440
        val m = lockoutperiod % 1440
        val hour = m / 60
        val min = m % 60
        var str = ""
        if (day == 1) {
            str = day.toString() + " Day"
        } else if (day > 1) {
            str = day.toString() + " Days"
        }
        if (hour != 0) {
            var h:String? = null
            if (hour == 1) {
                h = "Hour"
            } else {
                h = "Hours"
            }
            // With no day part the hour text starts the label; otherwise it is appended after " :
            // ".
            if (day == 0) {
                str = hour.toString() + " " + h
            } else {
                str = "$str : $hour $h"
            }
        }
        if (min != 0) {
            if(str.isEmpty()) {
                str = "$min Min"
            }
            else str = "$str: $min Min"
        }
        findViewById<TextView>(R.id.tv_lockoutperiod)?.let{it.text = str}
    }

    /**
     * Reply to the creche check made when joining. An available creche hides the spinner and asks
     * whether to add a creche slot, while an unavailable one books the class without a creche. A
     * null availability sends no further request.
     */
    override fun crecheSuccess(check: Int?, data: Crecheresponse) {
        join_progressbar?.visibility = View.GONE
        data.availability?.let {
            if (it) {
                showLoading(false)
                showCrecheBookingPopup(data.creche_id, check)
            } else {
                presenter?.getBooking(check, null)
            }
        }
    }

    /**
     * Any creche failure still books the class without a creche; the toast appears only for that
     * exact server message.
     */
    override fun crecheFailed(check: Int?, message:String) {
        if(message=="User limit exceeded.") {
            showToast("Creche fully closed")
        }
        presenter?.getBooking(check, null)
    }

    /**
     * A missing is_confirmed counts as confirmed; the flag goes to RequestActivity together with
     * the class name and icon type.
     */
    override fun bookedsession(data: BookingResponse) {
        val status = data.is_confirmed ?: true
        join_progressbar?.visibility = View.GONE
        joindialogue?.dismiss()
        val bundle = Bundle()
        bundle.putString("from","groupsession")
        bundle.putString("sessionname", categoryname)
        bundle.putBoolean("status", status)
        category_pictype?.let { bundle.putInt("category_icontype", it) }
        start(RequestActivity::class.java, bundle)
    }

    /**
     * Only hides the spinner and closes the join dialogue; no message is shown here.
     */
    override fun bookedsessionFailed() {
        join_progressbar?.visibility = View.GONE
        joindialogue?.dismiss()
    }

    /**
     * Reloads page one first so the strip reflects the cancellation, then closes both possible
     * cancel dialogs before showing the success dialog.
     */
    override fun cancelsession() {
        updateData()
        cancel_progressbar?.visibility = View.GONE
        canceldialogue?.dismiss()
        penality_popupdialogue?.dismiss()
        showCancelSuccessDialogue()
    }

    /**
     * Closes whichever of the cancel and penalty dialogs is open, with no message.
     */
    override fun cancelsessionFailed() {
        cancel_progressbar?.visibility = View.GONE
        canceldialogue?.dismiss()
        penality_popupdialogue?.dismiss()
    }

    /**
     * The view callbacks from here down to getMemberTrainerdatafailed are left empty on this
     * screen.
     */
    override fun homedata(data: Member) {
    }

    override fun showpopup() {
    }

    override fun showchat(
        userid: Int?,
        name: String?,
        image: String?
    ) {
    }

    override fun showupcomingsuggestion() {
    }

    override fun sessiondataFailed() {
    }

    override fun showMemberprofile(
        memberid: Int?,
        membername: String?,
        position: Int
    ) {
    }

    override fun latesthealthdata() {
    }

    override fun getMemberTrainerdatafailed() {
    }
    /**
     * Resetting the scroll listener lets paging start again from page 2 once the list is reloaded.
     */
    private fun updateData() {
        pagecount = 1
        presenter?.getSession(categoryid, pagecount)
        scrollListener?.resetState()
    }

    /**
     * The prompt cannot be dismissed without a choice. Both answers book the class: Yes with the
     * creche id, Cancel without it.
     */
    private fun showCrecheBookingPopup(crecheid: Int?,checkslot:Int?) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Do you want to book creche slot for this class?")
        builder.setPositiveButton("Yes") { dialog, _ ->
            dialog.cancel()
            showLoading(true)
            presenter?.getBooking(checkslot, crecheid)
        }
        builder.setNegativeButton("Cancel") { dialog, _ ->
            dialog.cancel()
            showLoading(true)
            presenter?.getBooking(checkslot, null)
        }
        val alert = builder.create()
        alert.setCancelable(false)
        alert.show()
    }
/**
 * Builds a fresh cancel dialog for the shown slot; each cast needs its view to exist in
 * dialogue_cancel_request.
 */
private fun showCancelDialogue() {
        canceldialogue = Dialog(this)
        canceldialogue?.setContentView(R.layout.dialogue_cancel_request)
    cancel_class = canceldialogue?.findViewById<ConstraintLayout>(R.id.tv_cancel) as ConstraintLayout
    cancel_progressbar = canceldialogue?.findViewById<ProgressBar>(R.id.spinkit_cancel) as ProgressBar
    val class_title = canceldialogue?.findViewById<TextView>(R.id.tv_groupclassname) as TextView
    val class_date = canceldialogue?.findViewById<TextView>(R.id.tv_date) as TextView
    val class_time = canceldialogue?.findViewById<TextView>(R.id.tv_time) as TextView
    val class_day = canceldialogue?.findViewById<TextView>(R.id.tv_day) as TextView
    val class_image = canceldialogue?.findViewById<ImageView>(R.id.cancel_icon) as ImageView

    val circle = FadingCircle()
    cancel_progressbar?.setIndeterminateDrawable(circle)

    // Full width, content height and a transparent window, so the layout's own background shows.
    val win = canceldialogue?.window
    if(win!=null) {
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        win.setBackgroundDrawableResource(android.R.color.transparent)
    }

    class_title.text = categoryname ?: ""
    class_date.text = slotDate ?: ""
    class_time.text = slotTime ?: ""
    class_day.text = slotDay ?: ""
    category_pictype?.let { class_image.setImageResource(myImageList[it]) }
    canceldialogue?.show()

    // Waiting-list bookings are cancelled at once without a penalty check. Other bookings go
    // straight to cancellation when the lockout is 0, the fee is 0.0 or the lockout window has not
    // begun; otherwise this dialog closes and the penalty prompt opens.
    cancel_class?.setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            if(booking_Status=="waiting_list"){
                cancel_progressbar?.visibility = View.VISIBLE
                // Personal training uses its own cancel call, which takes no waive flag.
                if(training_type=="personal training") {
                    presenter?.cancelPTBooking(bookedId)
                }
                else{
                    waive_fee=true
                    presenter?.cancelBooking(bookedId,waive_fee)
                }
                // Once the request is sent, back and outside taps no longer close the dialog; a
                // cancel callback dismisses it.
                canceldialogue?.setCancelable(false)
                canceldialogue?.setCanceledOnTouchOutside(false)
            }
            else {
                if (lockout_period == 0 || penalty_fee == 0.0 || !checkPenality(lockout_period)) {
                    cancel_progressbar?.visibility = View.VISIBLE
                    if (training_type == "personal training") {
                        presenter?.cancelPTBooking(bookedId)
                    } else {
                        waive_fee=true
                        presenter?.cancelBooking(bookedId,waive_fee)
                    }
                    canceldialogue?.setCancelable(false)
                    canceldialogue?.setCanceledOnTouchOutside(false)
                } else {
                    canceldialogue?.dismiss()
                    showPenalityPopup()
                }
            }
                             }
         })
}

    /**
     * Prompts before a cancel that carries a penalty. Confirming sends the cancel with waive_fee
     * false and locks both buttons and the dialog until cancelsession or cancelsessionFailed
     * dismisses it. Declining just closes it.
     */
    private fun showPenalityPopup(){
        setupPenalitypopup()
        penalty_title?.text="Cancelation penalty of $penalty_fee is applicable, do you want to continue cancellation?"
            ok_button?.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    ok_button?.text="Processing.."
                    waive_fee=false
                    if(training_type=="personal training") {
                        presenter?.cancelPTBooking(bookedId)
                    }
                    else{
                        presenter?.cancelBooking(bookedId,waive_fee)
                    }
                    cancel_button?.isClickable = false
                    ok_button?.isClickable=false
                    penality_popupdialogue?.setCancelable(false)
                    penality_popupdialogue?.setCanceledOnTouchOutside(false)
                }
            })

        cancel_button?.setOnClickListener(View.OnClickListener {
            penality_popupdialogue?.dismiss()
        })
    }

    /**
     * True when the current time is after the slot start minus the lockout. Example: a slot at
     * 10:00 with a lockout of 120 gives a cutoff of 08:00, so at 08:30 this returns true and the
     * penalty prompt opens, while at 07:45 it returns false.
     */
    private fun checkPenality(lockout:Int):Boolean{
        val cancel_lockouttime=checktime(lockout,slotDateandTime,"dd-MM-yyyy HH:mm:ss")
        val current_time=getcurrentdate("dd-MM-yyyy HH:mm:ss")
        // Both strings were written with this pattern in the default time zone, so the comparison
        // works at whole-second precision.
        val format = java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
        val curtime = format.parse(current_time)
        val slottime=format.parse(cancel_lockouttime)

        val start_time = java.util.Calendar.getInstance()
        val end_time = java.util.Calendar.getInstance()
        start_time.setTime(curtime);

        end_time.setTime(slottime)
        return start_time.time.after(end_time.time)
    }

    /**
     * Returns oldDate moved back by lockoutperiod minutes, in the same pattern. If oldDate cannot
     * be parsed, for example "N/A", the calendar keeps the current time, so the result is now
     * minus the lockout.
     */
    fun checktime(lockoutperiod: Int, oldDate: String?, dateFormat: String): String {
        val dateFormat1 = SimpleDateFormat(dateFormat)
        val calendar = Calendar.getInstance()

        try {
            calendar.time = dateFormat1.parse(oldDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        calendar.add(Calendar.MINUTE, -lockoutperiod)

        return dateFormat1.format(Date(calendar.timeInMillis))
    }
/**
 * Builds a fresh join dialog for the shown slot; unlike the cancel dialog, its window also removes
 * the background dim.
 */
private fun showJoinDialogue() {
        joindialogue = Dialog(this)
        joindialogue?.setContentView(R.layout.dialogue_join_request)
    join_class = joindialogue?.findViewById<ConstraintLayout>(R.id.tv_join) as ConstraintLayout
    join_image = joindialogue?.findViewById<ImageView>(R.id.join_image) as ImageView
    join_progressbar = joindialogue?.findViewById<ProgressBar>(R.id.spinkit_join) as ProgressBar
    val class_title = joindialogue?.findViewById<TextView>(R.id.tv_groupclassname) as TextView
    val class_date = joindialogue?.findViewById<TextView>(R.id.tv_date) as TextView
    val class_time = joindialogue?.findViewById<TextView>(R.id.tv_time) as TextView
    val class_day = joindialogue?.findViewById<TextView>(R.id.tv_day) as TextView

    val circle = FadingCircle()
    join_progressbar?.setIndeterminateDrawable(circle)

    val win = joindialogue?.window
    if(win!=null) {
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        win.setBackgroundDrawableResource(android.R.color.transparent)
        win.setDimAmount(0f)
    }

    class_title.text = categoryname ?: ""
    class_date.text = slotDate ?: ""
    class_time.text = slotTime ?: ""
    class_day.text = slotDay ?: ""
    category_pictype?.let { join_image?.setImageResource(myImageList[it]) }
    joindialogue?.show()

    // When the stored creche setting is "isEnabled", the creche check runs first and crecheSuccess
    // or crecheFailed then books; otherwise the class is booked directly. In both cases the dialog
    // is locked against back and outside taps while the request runs.
    join_class?.setOnClickListener(View.OnClickListener {
        join_progressbar?.visibility = View.VISIBLE
        if(App.preference?.crechebooking=="isEnabled") {
            presenter?.getCreche(sessionId)
            joindialogue?.setCancelable(false)
            joindialogue?.setCanceledOnTouchOutside(false)
        }
        else{
            presenter?.getBooking(sessionId,null)
            joindialogue?.setCancelable(false)
            joindialogue?.setCanceledOnTouchOutside(false)
        }
    })
}
/**
 * Shown after a successful cancel; personal-training cancels get request-sent wording in place of
 * the layout's own text. Tapping the back card opens ClassGroupsActivity through clearStart with
 * from set to success.
 */
private fun showCancelSuccessDialogue() {
        cancelsuccessdialogue = Dialog(this)
        cancelsuccessdialogue?.setContentView(R.layout.dialogue_cancel_success)
    card_back = cancelsuccessdialogue?.findViewById<ConstraintLayout>(R.id.cd_back) as ConstraintLayout
    success_text = cancelsuccessdialogue?.findViewById<TextView>(R.id.tv_success_text) as TextView

    val class_title = cancelsuccessdialogue?.findViewById<TextView>(R.id.tv_groupclassname) as TextView
    class_title.text = categoryname ?: ""
    val win = cancelsuccessdialogue?.window
    if(win!=null){
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        win.setBackgroundDrawableResource(android.R.color.transparent)
    }
    if (training_type == "personal training") {
        success_text?.text = "Cancel request has been sent successfully"
    }
    cancelsuccessdialogue?.show()
    card_back?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            val bundle = Bundle()
            bundle.putString("from","success")
            clearStart(ClassGroupsActivity::class.java, bundle)
        }
    })
}

    /**
     * Shows the chat row only when the profile's privacy_Activities flag is false; INVISIBLE keeps
     * the row's space in the layout. It runs in onCreate and again in onResume, so a changed
     * setting applies on return.
     */
    private fun setPrivacy() {
        loggeduser_activities = App.preference?.profile?.privacy_Activities
        if (loggeduser_activities?.equals(false)!!) {
            findViewById<ConstraintLayout>(R.id.rl_chat).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.rl_chat).visibility = View.INVISIBLE
        }
    }

    /**
     * Resets the shared penalty dialog to fresh views and makes it cancelable again, undoing the
     * lock left by an earlier confirmation. The caller sets the text and listeners after the
     * dialog is already showing.
     */
    private fun setupPenalitypopup(){
        penality_popupdialogue?.setContentView(R.layout.dialogue_penalitypopup)
        cancel_button = penality_popupdialogue?.findViewById<TextView>(R.id.cancel_button) as TextView
        ok_button = penality_popupdialogue?.findViewById<TextView>(R.id.ok_button) as TextView
        penalty_title = penality_popupdialogue?.findViewById<TextView>(R.id.tv_title) as TextView
        val win = penality_popupdialogue?.window
        win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        win?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        penality_popupdialogue?.setCancelable(true)
        penality_popupdialogue?.setCanceledOnTouchOutside(true)
        penality_popupdialogue?.show()
    }

    /**
     * Bottom navigation: dashboard, feed and calendar open Home1Activity with page 1, 2 or 4; QR
     * and settings have their own handlers.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dashboard -> {
                showHome(1)
            }
            R.id.feed -> {
                showHome(2)
            }
            R.id.qr -> {
                showqrcode()
            }
            R.id.calendar -> {
                showHome(4)
            }
            R.id.settings -> {
                showSettings()
            }
        }
    }

    /**
     * Uses the device's default time zone, as checktime does, so the two formatted strings compare
     * consistently.
     */
    private fun getcurrentdate(dateFormat:String): String {
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat(dateFormat)
        return sdf.format(cal.time)
    }

    private fun showHome(pageno: Int) {
        val bundle = Bundle()
        bundle.putInt("page", pageno)
        start(Home1Activity::class.java, bundle)
    }

    private fun showSettings() {
        start(SettingsActivity::class.java)
    }

    /**
     * Asks for the camera permission if it is missing. The scanner opens here only when the
     * permission is already granted; otherwise onRequestPermissionsResult opens it after the user
     * grants it.
     */
    private fun showqrcode() {
        requestCameraPermission()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                start(QRCodeScannerActivity::class.java)
            } else {
                ZenLog.i("TAG", "Permission is not granted")
            }
        }
    }

    private fun requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.CAMERA),
                    CAMERA_REQUEST_CODE
                )
            }
        }
    }

    /**
     * Only the camera request code is handled, and only a grant in the first result opens the
     * scanner.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                start(QRCodeScannerActivity::class.java)
            }
        }
    }

    /**
     * Also runs on first launch right after onCreate, as well as on every return from another
     * screen.
     */
    override fun onResume() {
        super.onResume()
        setPrivacy()
        refreshData()
    }

    /**
     * The shimmer shows at once and the reload is posted 400 ms later. The reload first resets the
     * scroll listener and re-sends the slot id, so paging and the presenter start over as on a
     * fresh open.
     */
    private fun refreshData(){
        showShimmer()
        Handler().postDelayed(Runnable {
            scrollListener?.resetState()
            presenter?.setSlotId(slotid)
            pagecount = 1
            presenter?.getSession(categoryid, pagecount)
        },400)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }
}
