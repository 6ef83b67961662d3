/*
 * Shows a bookings screen for one day: a horizontal, snapping strip of 70 days around a date
 * passed in the intent, a list of upcoming sessions and a list of suggested sessions for the
 * selected day. onCreate builds the strip and asks HomebookingPresenter for the passed date. Each
 * time the strip settles on a new day, the scroll listener updates the header and asks for that
 * day. showUpcoming, a HomebookingView callback, reads the stored lists from App.preference, and
 * setupDta swaps the loading shimmer for the lists or for empty-state labels. A bottom bar and a
 * QR entry open other activities, and the QR entry first checks the camera permission.
 */
package com.evvaza.zenbly.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.BookingAdapter
import com.evvaza.zenbly.adapters.DateAdapter
import com.evvaza.zenbly.adapters.SuggestionAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.customViews.ZoomRecyclerlayoutCustom
import com.evvaza.zenbly.models.Datemodel
import com.evvaza.zenbly.models.upcomingsessions.Sessions
import com.evvaza.zenbly.models.upcomingsessions.Suggestions
import com.evvaza.zenbly.models.upcomingsessions.Upcoming
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.HomebookingPresenter
import com.evvaza.zenbly.utils.start

import kotlinx.android.synthetic.main.activity_bookings.*

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/*
Bookings Calender
 */
class BookingsActivity : BaseActivity(),
        HomebookingPresenter.HomebookingView, View.OnClickListener {

    /**
     * Both list adapters are created once and reused for every day; setupDta only replaces their
     * contents.
     */
    private val bookingAdapter = BookingAdapter()
    private val suggestionAdapter = SuggestionAdapter()

    /**
     * Assigned in onCreate before any adapter, listener or callback can use it.
     */
    lateinit var presenter: HomebookingPresenter
    /**
     * Set to 22 days before calendarDate, in dd-MM-yyyy; setDayList starts the day strip one day
     * after it.
     */
    var startDate: String? = null
    /**
     * Date from the intent extra "date"; getDate parses it with the pattern dd-MM-yyyy.
     */
    var calendarDate: String? = null
    /**
     * Today as zero-padded dd-MM-yyyy; it is compared with strip entries and with setupDta's date
     * to decide when to show the "Today" wording.
     */
    var currentDate: String? = null
    var dateposition: Int = 0
    var datelist: ArrayList<Datemodel> = ArrayList()
    private val dateAdapter = DateAdapter()
    /**
     * Item view that is currently highlighted as the snapped day, so its styling can be undone
     * when scrolling starts again.
     */
    var mLastSnappedView: View? = null
    /**
     * The same value is checked in onRequestPermissionsResult to recognise the camera request.
     */
    private var CAMERA_REQUEST_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookings)
        setupToolbar()
        displayBackNavigationcustom()
        appbar1?.outlineProvider = null
        // Set to 21, the index that setDayList gives the passed date; any scroll state change
        // resets it to 0.
        App.preference?.initialPosition = 21
        presenter = HomebookingPresenter(this)
        presenter.attachView(this)
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, so content can sit
        // under the system bars.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        setupBottombar()

        reports?.setOnClickListener(this)
        feeds?.setOnClickListener(this)
        qrcode?.setOnClickListener(this)
        schedule?.setOnClickListener(this)
        home?.setOnClickListener(this)

        // The adapters get the presenter so that taps on their rows can reach it.
        bookingAdapter.presenter = presenter
        suggestionAdapter.presenter = presenter
        calendarDate = intent.extras?.getString("date")
        setupRecyclerViews()

        currentDate = getcurrentdate("dd-MM-yyyy");
        tv_monthyear?.setText(getDate(calendarDate, "MMM yyyy"))
        // Formats the passed date as yyyy-MM-dd, the form that is sent to presenter.getUpcoming.
        var currentdate = getDate(calendarDate, "yyyy-MM-dd")
        var currentdateWithoutZero = getcurrentdate("d-M-yyyy")
        if (currentDate != null && calendarDate != null) {
            // The passed date may arrive with or without leading zeros, so it is compared with
            // today in both d-M-yyyy and dd-MM-yyyy forms.
            if (calendarDate == currentdateWithoutZero || calendarDate == currentDate) {
                tv_day?.setText("Today")
                setToday(true)
            } else {
                setToday(false)
                tv_day?.setText(getDate(calendarDate, "EEEE"))
            }

            // Hides the sessions and the no-events label and runs the shimmer until setupDta shows
            // the response.
            presenter.getUpcoming(currentdate)
            sessions_view?.visibility = View.GONE
            tv_noevents?.visibility = View.GONE
            shimmer_bookings?.visibility = View.VISIBLE
            booking_recyclerview?.visibility = View.GONE
            shimmer_bookings?.startShimmerAnimation()
        }


        // Start the date strip 22 days before the selected date
        startDate = calendarDate?.let { addDay(it, -22, "dd-MM-yyyy") }

        // Must run after startDate is set; if calendarDate is null, startDate is null and every
        // entry gets null fields.
        setDayList()



        // Horizontal layout manager used together with LinearSnapHelper, so that a fling always
        // comes to rest with one day centred.
        val linearLayoutManager = ZoomRecyclerlayoutCustom(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview?.layoutManager = linearLayoutManager
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerview)

        recyclerview?.isNestedScrollingEnabled = false


        recyclerview?.onFlingListener = snapHelper;
        recyclerview?.let {
            it.adapter = dateAdapter
            dateAdapter.notifyDataSetChanged()
        }
        /**
         * Start the strip around the selected date
         */
        recyclerview?.scrollToPosition(20)



        // Drives loading per day: any scroll activity clears the previous highlight, and reaching
        // idle loads the day that snapped into place.
        recyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Zeroed on every state change, so the start-up value of 21 only holds until the
                // first touch or fling.
                App.preference?.initialPosition = 0

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    /*scroll stopped...
  Get the currently snapped view:*/
                    val snappedView = snapHelper.findSnapView(linearLayoutManager)
                    // Because the snapped view comes from the strip, its adapter position indexes
                    // datelist directly.
                    val position = linearLayoutManager.getPosition(snappedView!!)


                    Log.d("SnappedPosition:", "" + position)

                    // Builds year-month-day from the entry's parts; the day part went through
                    // toInt, so it carries no leading zero.
                    val dateselected: String =
                            datelist[position].year.toString() + "-" + datelist[position].month.toString() + "-" + datelist[position].day.toString()


                    var currentdate = datelist[position].newdate
                    // newdate is stored in dd-MM-yyyy, the same pattern as currentDate, so plain
                    // string equality detects today.
                    if (currentDate == currentdate) {
                        setToday(true)
                        tv_day?.setText("Today")
                    } else {
                        setToday(false)
                        tv_day?.setText(datelist[position].weekname)
                    }
                    tv_monthyear?.setText(datelist[position].monthyear)
                    // Same loading sequence as in onCreate: ask the presenter, then hide the lists
                    // and show the shimmer until setupDta runs.
                    presenter.getUpcoming(dateselected)
                    sessions_view?.visibility = View.GONE
                    tv_noevents?.visibility = View.GONE
                    shimmer_bookings?.visibility = View.VISIBLE
                    booking_recyclerview?.visibility = View.GONE
                    shimmer_bookings?.startShimmerAnimation()


                    // Marks the snapped day with the round background and white text; the else
                    // branch below reverts it to grey and black.
                    val textView = snappedView.findViewById(R.id.date) as TextView

                    textView.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.schedule_round_background))
                    textView.setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
                    mLastSnappedView = snappedView

                    /*scroll stopped end...*/


                } else {

                    if (mLastSnappedView != null) {
                        App.preference?.initialPosition = 0
                        mLastSnappedView?.findViewById<TextView>(R.id.date)?.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.schedule_greyround_background))
                        mLastSnappedView?.findViewById<TextView>(R.id.date)?.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

                    }

                    // Cleared after reverting, so a later idle state only highlights the newly
                    // snapped view.
                    mLastSnappedView = null;

                }
            }
        })


    }

    /**
     * Marks schedule as the selected bottom-bar tab and hides the selection marks and glows of
     * every other tab.
     */
    private fun setupBottombar() {
        schedule_selection?.visibility = View.VISIBLE
        schedule_glowing_image?.visibility = View.VISIBLE

        feeds_selection?.visibility = View.GONE
        report_selection?.visibility = View.GONE
        qrcode_selection?.visibility = View.GONE
        home_selection?.visibility = View.GONE

        home_glowing_image?.visibility = View.INVISIBLE
        feeds_glowing_image?.visibility = View.INVISIBLE
        qrcode_glowing_image?.visibility = View.INVISIBLE
        settings_glowing_image?.visibility = View.INVISIBLE
    }


    /**
     * Returns the day after startDate in the same pattern; if parsing fails, the stack trace is
     * printed and the result is tomorrow, because the Calendar still holds the current time.
     */
    private fun getnext(startDate: String, sdateformat: String): String {
        val sdf = SimpleDateFormat(sdateformat)
        val c = Calendar.getInstance()
        try {
            c.time = sdf.parse(startDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        c.add(Calendar.DATE, 1)
        return sdf.format(Date(c.timeInMillis))
    }


    /**
     * Fills datelist with 70 consecutive days; the step comes before the add, so index 0 is
     * startDate plus 1, which is calendarDate minus 21. Index 21 is therefore calendarDate itself,
     * and the last index, 69, is calendarDate plus 48.
     */
    private fun setDayList() {
        var susecondstartDate = startDate
        for (i in 1..70) {
            susecondstartDate = susecondstartDate?.let { getnext(it, "dd-MM-yyyy") }
            var monthyear = susecondstartDate?.showDay("MMM yyyy")
            var weekname = susecondstartDate?.showDay("EEEE")
            var split_date = susecondstartDate?.split("-")


            // Splitting dd-MM-yyyy gives day at index 0, month at 1 and year at 2; the day is
            // stored as an Int, while month and year stay strings with any leading zero kept.
            datelist.add(Datemodel((split_date?.get(0)?.toInt()), monthyear, split_date?.get(2), split_date?.get(1), weekname, susecondstartDate))
        }
        dateAdapter.setArrayList(datelist)
    }


    /**
     * Only today shows the clock line, using the current time in 12-hour hh.mm a form.
     */
    private fun setToday(today: Boolean) {
        if (today) {
            tv_time?.visibility = View.VISIBLE
            tv_time?.setText(getcurrentdate("hh.mm a"))

        } else {
            tv_time?.visibility = View.GONE

        }
    }

    /**
     * Reformats a dd-MM-yyyy string into the given pattern; a null or unparsable input throws from
     * parse, because nothing catches it here.
     */
    private fun getDate(date: String?, format: String?): String? {
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        val dateFormat = SimpleDateFormat(format)
        val d: Date
        d = sdf.parse(date)
        return dateFormat.format(d!!)
    }


    private fun String.showDay(format: String): String {
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        val dateFormat = SimpleDateFormat(format)
        val d: Date
        d = sdf.parse(this)
        return dateFormat.format(d!!)
    }

    /**
     * Moves a date string by numberOfDays, which may be negative, keeping its pattern; a parse
     * failure falls back to the current time, as in getnext.
     */
    fun addDay(oldDate: String, numberOfDays: Int, dateFormat: String): String {
        val sdf = SimpleDateFormat(dateFormat)
        val c = Calendar.getInstance()
        try {
            c.time = sdf.parse(oldDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        c.add(Calendar.DATE, numberOfDays)
        return sdf.format(Date(c.timeInMillis))
    }

    private fun setupRecyclerViews() {
        booking_recyclerview?.layoutManager = LinearLayoutManager(this)
        suggestions_recyclerview?.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Ends the loading state and fills both lists. Each list independently shows either its rows
     * or an empty-state label, whose text gets the "Today" variant only when dateselected equals
     * currentDate exactly.
     */
    private fun setupDta(upcoming: List<Upcoming>?, suggestions: List<Suggestions>?, dateselected: String) {

        sessions_view?.visibility = View.VISIBLE
        shimmer_bookings?.visibility = View.GONE
        shimmer_bookings?.stopShimmerAnimation()


        showLoading(false)
        val upcomingSize = upcoming?.size ?: 0
        val suggestionsSize = suggestions?.size ?: 0

        if (upcomingSize == 0) {
            tv_noevents?.visibility = View.VISIBLE
            if (dateselected == currentDate) {
                tv_nodata?.setText("No Events Today")

            } else {
                tv_nodata?.setText("No Events")
            }

        } else {
            tv_noevents?.visibility = View.GONE
            booking_recyclerview?.visibility = View.VISIBLE
        }

        if (suggestionsSize == 0) {
            tv_noavailable_sessions?.visibility = View.VISIBLE
            suggestions_recyclerview?.visibility = View.GONE
            if (dateselected == currentDate) {
                tv_noavailabledata?.setText("No Available Sessions Today")

            } else {
                tv_noavailabledata?.setText("No Available Sessions")
            }

        } else {
            tv_noavailable_sessions?.visibility = View.GONE
            suggestions_recyclerview?.visibility = View.VISIBLE
        }



        // A null list is replaced by an empty one, so the adapter is always cleared rather than
        // left with the previous day's rows.
        bookingAdapter.setArrayList(upcoming ?: emptyList())
        booking_recyclerview?.let {
            it.adapter = bookingAdapter
            bookingAdapter.notifyDataSetChanged()
        }

        suggestionAdapter.setArrayList(suggestions ?: emptyList())
        suggestions_recyclerview?.let {
            it.adapter = suggestionAdapter
            suggestionAdapter.notifyDataSetChanged()
        }


    }

    /**
     * This and the other empty overrides below satisfy HomebookingView and deliberately do nothing
     * on this screen.
     */
    override fun Dateclicked(dateselected: String) {}


    private fun getcurrentdate(format: String): String {
        val c = Calendar.getInstance()
        val sdf = SimpleDateFormat(format)

        return sdf.format(c.time)
    }


    /**
     * home, feeds and schedule open Home1Activity on pages 1, 2 and 4; reports opens
     * SettingsActivity; qrcode goes through the camera permission check.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.home ->

                showHome(1)

            R.id.feeds ->

                showHome(2)


            R.id.qrcode -> {
                showqrcode()

            }
            R.id.schedule ->

                showHome(4)

            R.id.reports -> {

                showSettings()
            }
        }
    }

    private fun showSettings() {

        val bundle = Bundle()
        bundle.putString("from", "Home")
        start(SettingsActivity::class.java, bundle)
    }

    private fun showHome(pageno: Int) {

        val bundle = Bundle()
        bundle.putInt("page", pageno)
        start(Home1Activity::class.java, bundle)
    }


    /**
     * If the permission is already granted, the scanner opens at once; otherwise the permission
     * request is made and onRequestPermissionsResult opens the scanner if the user grants it.
     * Below Android M, permissions are granted at install, so the scanner opens directly.
     */
    private fun showqrcode() {
        requestCameraPermission()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                start(QRCodeScannerActivity::class.java)
            }
        } else {
            start(QRCodeScannerActivity::class.java)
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
     * A null image type is sent as 0, so GroupsessionActivity always receives an int for iconType.
     */
    override fun sessionclicked(categoryname: String, categoryid: Int, imagetype: Int?, sessionid: Int) {

        var iconType = imagetype ?: 0
        var bundle = Bundle()
        bundle.putInt("categoryID", categoryid)
        bundle.putString("categoryName", categoryname)
        bundle.putInt("iconType", iconType)
        bundle.putInt("session_slotID", sessionid)
        start(GroupsessionActivity::class.java, bundle)
    }


    /**
     * Swaps the first and third dash-separated parts, so yyyy-MM-dd becomes dd-MM-yyyy for the
     * "Today" check in setupDta. With fewer than three parts nothing is shown, and the shimmer
     * keeps running.
     */
    override fun showUpcoming(date: String) {
        val split_date: List<String> = date.split("-")

        if (split_date.size > 2) {
            var dateselected = ""
            val _date = split_date[0]
            val month = split_date[1]
            val year = split_date[2]
            dateselected = "$year-$month-$_date"
            // The lists come from App.preference's sessions_Bydate, not from this call's argument,
            // so the screen shows whatever is stored there at this moment.
            setupDta(App.preference?.sessions_Bydate?.upcoming, App.preference?.sessions_Bydate?.suggestions, dateselected)
        }
    }


    /**
     * finish() follows the default back handling, so this screen is closed rather than kept in the
     * back stack.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun datChanged() {

    }


    override fun yearSelected(yearSelected: String) {}


    override fun showpopup() {}


    override fun showWeekUpcoming(data: Sessions) {}

    override fun showupcomingsuggestion() {}

    override fun upcomingFailed() {}

    override fun WeekupcomingFailed() {}

    override fun latesthealthdata() {}


    override fun homedata(data: Member) {

    }


}
