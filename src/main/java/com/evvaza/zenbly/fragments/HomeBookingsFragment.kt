/*
 * Runs the home bookings screen: a calendar that switches between month and week display, twelve
 * month tabs, a year picker dialog, and lists of upcoming and suggested sessions. Picks from the
 * calendar, the tabs, the year dialog and the week strip all end in the shared dateselected
 * string. That string then becomes either a one-day request through presenter.getUpcoming or a
 * seven-day range through presenter.getWeekBookings. Results come back through the HomebookingView
 * overrides such as showUpcoming and showWeekUpcoming, which fill the views and stop the shimmers.
 * initActions must run before onResume or any click, since it assigns the lateinit presenter and
 * builds the year dialog.
 */
package com.evvaza.zenbly.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.evvaza.zenbly.R
import com.evvaza.zenbly.activities.BookingsActivity
import com.evvaza.zenbly.activities.GroupsessionActivity
import com.evvaza.zenbly.adapters.SuggestionWeekAdapter
import com.evvaza.zenbly.adapters.UpcomingWeekAdapter
import com.evvaza.zenbly.adapters.ViewPagerAdapter
import com.evvaza.zenbly.adapters.YearAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.customViews.SingleLineCalendarView1
import com.evvaza.zenbly.models.upcomingsessions.Sessions
import com.evvaza.zenbly.models.upcomingsessions.Suggestions
import com.evvaza.zenbly.models.upcomingsessions.Upcoming
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.models.yearModel
import com.evvaza.zenbly.presenters.HomebookingPresenter
import com.evvaza.zenbly.utils.start
import com.evvaza.zenbly.utils.tostandardDate
import kotlinx.android.synthetic.main.fragment_home_schedule1.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class HomeBookingsFragment : BaseFragment(), HomebookingPresenter.HomebookingView,
    SingleLineCalendarView1.DateSelectionListener {

    /**
     * Holds one entry per pickable year. It is filled once by setupyearDialogue and never cleared,
     * so running that method again would append duplicate years.
     */
    var yearlist: ArrayList<yearModel> = arrayListOf()
    var year_recyclerview: RecyclerView?=null
    var yeardialog: Dialog?=null
    lateinit var presenter: HomebookingPresenter
    /**
     * Both recycler views are found in onCreateView and are null before it runs.
     */
    var weekrecyclerview: RecyclerView? = null
    var suggestionweekrecyclerview: RecyclerView? = null
    var tab_months:TabLayout?=null
    var available_sessions_layout:LinearLayout?=null
    private val weekAdapter = UpcomingWeekAdapter()
    private val suggestionAdapter = SuggestionWeekAdapter()
    private val yearAdapter = YearAdapter()
    var cancel : TextView? = null
    var close : ImageView? = null
    var ok : TextView? = null
    /**
     * current_day, current_month and current_year come from getcurrentdate, so they are
     * zero-padded ("03"). The tab listener strips the leading zero from current_month, and
     * current_year is overwritten from tv_year when a tab is picked.
     */
    var current_day: String? = null
    var current_month: String? = null
    var current_year: String? = null
    var selected_year:String?=null
    /**
     * The selected date as day-month-year joined by dashes. When built from calendar callbacks its
     * parts are not padded (day 5 of month 3 gives "5-3-" plus the year). Every reader splits it
     * on "-" and treats index 0 as day, 1 as month and 2 as year.
     */
    var dateselected:String?=null

    override fun getLayout()= R.layout.fragment_home_schedule1

    /**
     * Inflates the same layout that getLayout names and keeps four views in fields. Views used
     * through synthetic properties, such as calendarview or tv_year, are read from the fragment's
     * view, so they stay null until this returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home_schedule1,container,false)
        weekrecyclerview = view.findViewById<View>(R.id.Wweek_recylerview) as RecyclerView
        suggestionweekrecyclerview = view.findViewById<View>(R.id.suggestion_week_recylerview) as RecyclerView
        available_sessions_layout = view.findViewById<View>(R.id.availablesessions_layout) as LinearLayout
        tab_months = view.findViewById<View>(R.id.tab_months) as TabLayout

        return view
    }

    override fun initActions() {
        // The presenter must exist before the adapters receive it below, and before onResume calls
        // getInitialHomedata on it.
        presenter = HomebookingPresenter(baseActivity)
        presenter.attachView(this)
        // The dialog is created and given its layout before setupyearDialogue looks up views
        // inside it. The cancel and close listeners further down depend on that method having
        // assigned those fields first; otherwise the ?. calls would skip them silently.
        yeardialog = Dialog(requireActivity())
        yeardialog?.setContentView(R.layout.dialogue_select_year)

        weekAdapter.presenter = presenter
        suggestionAdapter.presenter = presenter
        requireView().findViewById<SingleLineCalendarView1>(R.id.week_calendar).dateSelectionListener = this
        yearAdapter.presenter = presenter
        setupRecyclerview()
        setupyearDialogue()
        current_year = getcurrentdate("yyyy")
        current_month = getcurrentdate("MM")
        current_day = getcurrentdate("dd")
        selected_year = current_year
        tv_year?.text=current_year

        // The button text names the mode it switches to. "View weeks" therefore means the month
        // display is showing, and "View months" means the week display is. The same text check is
        // used as the mode flag in the date, month, year and resume handlers.
        tv_calendarmode?.setOnClickListener {
            if ((tv_calendarmode?.text ?: "") == "View weeks") {
                calendarview?.setPagingEnabled(false)
                tv_calendarmode?.text = "View months"
                tv_date?.visibility = View.GONE
                tab_months?.visibility = View.GONE
                setWeekLayout()
                // When a date is already chosen, loads that date's week at once. With no date,
                // only the shimmer from setWeekLayout is shown.
                dateselected?.let { getweeknumber(it) }
                calendarview?.state()?.edit()?.setFirstDayOfWeek(Calendar.SUNDAY)
                    ?.setMinimumDate(CalendarDay.from(2019, 1, 1))
                    ?.setMaximumDate(CalendarDay.from(2090, 12, 12))
                    ?.setCalendarDisplayMode(CalendarMode.WEEKS)
                    ?.commit()
            } else {
                calendarview?.state()?.edit()
                    ?.setCalendarDisplayMode(CalendarMode.MONTHS)?.commit()
                calendarview?.setPagingEnabled(true)
                tab_months?.visibility = View.VISIBLE
                tv_calendarmode?.text = "View weeks"
                tv_date?.visibility = View.VISIBLE
                week_layout?.visibility = View.GONE
                week_shimmer?.visibility = View.GONE
                // Turns the day-first dateselected into year-month-day for the request. If
                // dateselected is null, each part becomes the text "null".
                val c = dateselected?.split("-")
                val day: String = c?.get(0).toString()
                val month: String = c?.get(1).toString()
                val year: String = c?.get(2).toString()
                val apiDate = "$year-$month-$day"
                showShimmer()
                presenter.getUpcoming(apiDate)
            }
        }
        // The code adds one to the calendar's month before building strings, treating that field
        // as zero-based. In month display it loads the single day; in week display it loads the
        // whole week holding the date.
        calendarview?.setOnDateChangedListener { widget, date, selected ->
            val year = date.year
            val day = date.day
            val month = date.month + 1
            tv_date?.text = day.toString()
            val apiDate = "$year-$month-$day"
            dateselected = "$day-$month-$year"
            dateselected?.let { showDay(it) }
            if (tv_calendarmode.text.toString() == "View weeks") {
                showShimmer()
                presenter.getUpcoming(apiDate)
            } else {
                dateselected?.let { getweeknumber(it) }
            }
        }
       viewall?.setOnClickListener {
            showBookings()
        }
        tv_year?.setOnClickListener {
            showYearlist()
        }
        cancel?.setOnClickListener {
            yeardialog?.dismiss()
        }
        close?.setOnClickListener {
            yeardialog?.dismiss()
        }

    }

    private fun setupRecyclerview() {
        weekrecyclerview?.layoutManager = LinearLayoutManager(activity)
        suggestionweekrecyclerview?.layoutManager = LinearLayoutManager(activity)
    }
    /**
     * Points the year list at the adapter. Cancelable and cancel-on-outside-touch let a tap
     * outside or the back key dismiss the dialog without picking a year.
     */
    private fun setupyearDialogue()
    {
        year_recyclerview = yeardialog?.findViewById(R.id.year_recyclerview)
        close = yeardialog?.findViewById(R.id.im_close)
        cancel = yeardialog?.findViewById(R.id.tv_cancel)
        yeardialog?.setCancelable(true)
        yeardialog?.setCanceledOnTouchOutside(true)

        year_recyclerview?.layoutManager = LinearLayoutManager(activity)
        val currentyear = getcurrentdate("yyyy").toInt()

        // The current year and the ten following years
        for (i in currentyear..currentyear+10)
        {
            val yearmodel = yearModel(i)
            yearlist.add(yearmodel)
        }
        yearAdapter.setArrayList(yearlist)
        year_recyclerview?.adapter = yearAdapter
        yearAdapter.notifyDataSetChanged()
    }
    private fun showYearlist()
    {
        // The window is stretched to full size and made transparent, so only the dialog layout's
        // own drawing shows.
        val window: Window? = yeardialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        yeardialog?.show()
    }

    /**
     * Expects a "dd-MM-yyyy" string. Numeric parsing also accepts unpadded parts such as "5-3-"
     * plus a year. It fills the weekday name and the "MMM yyyy" label in the default locale. A
     * string that does not parse throws ParseException.
     */
    private fun showDay(date:String){
        val sdfIN = SimpleDateFormat("dd-MM-yyyy")
        val dt = sdfIN.parse(date)
        val sdfOUT = SimpleDateFormat("EEEE")
        val sdfMOUT = SimpleDateFormat("MMM yyyy")
        val day: String = sdfOUT.format(dt)
        val month = sdfMOUT.format(dt)
        tv_dayname?.text = day
        tv_monthyear?.text = month
    }

    /**
     * Passes the current dateselected, which may be null, to BookingsActivity under the key
     * "date".
     */
    private fun showBookings(){
        val bundle = Bundle()
        bundle.putString("date",dateselected)
        start(BookingsActivity::class.java,bundle)
    }

    /**
     * Fills the header labels from the clock ("hh.mm a" is a 12-hour time with AM/PM) and marks
     * today on the calendar.
     */
    private fun setupCurrentTime(){
        tv_date?.text = getcurrentdate("dd")
        tv_year?.text = getcurrentdate("yyyy")
        tv_time?.text = getcurrentdate("hh.mm a")
        tv_dayname?.text = getcurrentdate("EEEE")
        tv_monthyear?.text = getcurrentdate("MMM yyyy")
        calendarview?.setPagingEnabled(true)
        calendarview?.setTopbarVisible(false)
        setCurrentdateSelected()
    }

    private fun setCurrentdateSelected()
    {
        val currentdate = Calendar.getInstance()
        calendarview?.setDateSelected(currentdate,true)
    }

    /**
     * Hides the day's events and suggestions while a getUpcoming request is running.
     * showEventcount and setSuggestionData show them again.
     */
    private fun showShimmer()

    {
        events_shimmer?.visibility = View.VISIBLE
        available_sessions_layout?.visibility = View.GONE
        events_layout?.visibility = View.GONE
        events_shimmer?.startShimmerAnimation()
    }

    /**
     * Selects the tab for today's month, where "03" gives position 2, and sets dateselected to
     * today in padded dd-MM-yyyy form.
     */
    private fun setupcurrentmonth(){
      val currentmonth =  getcurrentdate("MM")
        currentmonth?.let { showMonthTab(it.toInt()-1) }

        dateselected = getcurrentdate("dd-MM-yyyy")
       }

    /**
     * The selection runs 100 ms later. By then setData has attached the tab listener further down,
     * so this selection triggers a load for that month. If the target tab is already selected,
     * only the empty onTabReselected runs and nothing loads.
     */
    private fun showMonthTab(monthPosition:Int){
        val handler = Handler()
        handler.postDelayed({
            tab_months?.getTabAt(monthPosition)?.select()}, 100)
    }

    /**
     * Shows any cached upcoming and suggestion data from App.preference first. It then links the
     * month tabs and pager both ways, builds the twelve pages and selects today's month.
     */
    override fun setData() {
            setupCurrentTime()
            if (App.preference != null && App.preference?.upcoming != null) {
                App.preference?.upcoming?.let { showEventcount(it) }
            }
        if (App.preference != null && App.preference?.suggestions != null) {
            App.preference?.suggestions?.let { setSuggestionData(it) }
        }
        tab_months?.addOnTabSelectedListener(
            TabLayout.ViewPagerOnTabSelectedListener(
                viewpager_month
            )
        )

        viewpager_month?.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(tab_months)


        )
        setupViewPager()

        setupcurrentmonth()

        // Picking a month tab moves the calendar to that month. It reuses today's day when the tab
        // is today's month, and otherwise day 1 of that month.
        tab_months?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                calendarview?.clearSelection()
                val selectedposition : Int? = tab?.position
                val month : Int?

                if (selectedposition == null)
                {
                    month = null
                }
                else
                    month = selectedposition + 1

                // The year comes from tv_year, so a year picked in the dialog carries over to
                // month tabs.
                current_year = tv_year?.text.toString()
                // Drop the leading zero so the month compares with the tab number
                if (current_month?.length == 2) {
                    if (current_month?.substring(0,1) == "0")
                        current_month = current_month?.substring(1)
                }
                if (current_month != null) {
                    // Example: today's month "03" becomes "3" above and matches tab position 2, so
                    // today's day is kept. Tab position 5 gives "6", which does not match, so the
                    // 1st of month 6 is selected instead.
                    if (current_month == month.toString()) {
                        // apiDate is day-first and is only parsed to move the calendar;
                        // currentDate is year-first and is what the request receives.
                        val apiDate = "$current_day-$month-$current_year"
                        val currentDate = "$current_year-$month-$current_day"
                        tv_date?.text = current_day
                        dateselected ="$current_day-$month-$current_year"
                        dateselected?.let { showDay(it) }
                        val sdf = SimpleDateFormat("dd-MM-yyyy")
                        val d: Date = sdf.parse(apiDate)
                        calendarview?.setCurrentDate(d)
                        calendarview?.setDateSelected(d,true)
                        showShimmer()
                        presenter.getUpcoming(currentDate)
                    } else {
                        val apiDate = "01-$month-$current_year"
                        tv_date?.text = "1"
                        val currentDate = "$current_year-$month-01"
                        dateselected =apiDate
                        dateselected?.let { showDay(it) }
                        val sdf = SimpleDateFormat("dd-MM-yyyy")
                        val d: Date = sdf.parse(apiDate)
                        calendarview?.setCurrentDate(d)
                        calendarview?.setDateSelected(d,true)
                        showShimmer()
                        presenter.getUpcoming(currentDate)

                    }
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
        // Only in month display does paging the calendar move the month tab. That tab change then
        // runs onTabSelected and loads data. The month value is used directly as a zero-based tab
        // position.
        calendarview?.setOnMonthChangedListener { widget, date ->
            if ((tv_calendarmode?.text ?: "") == "View weeks") {
                val position = date.month
                showMonthTab(position)
            }
        }
        }

    /**
     * Always makes the suggestions panel visible. An empty list hides the recycler and shows the
     * placeholder text instead.
     */
    private fun setSuggestionData(data:List<Suggestions>)
    {
        available_sessions_layout?.visibility= View.VISIBLE
        if(data.isEmpty())
        {
            suggestionweekrecyclerview?.visibility = View.GONE
            no_suggestion_weekdata_layout?.visibility=View.VISIBLE
            no_data_text?.text="Scheduled for this Day"
        }
        else
        {
            suggestionweekrecyclerview?.visibility = View.VISIBLE
            no_suggestion_weekdata_layout?.visibility=View.GONE
        }
        suggestionweekrecyclerview?.adapter = suggestionAdapter
        suggestionAdapter.notifyDataSetChanged()
        suggestionAdapter.setArrayList(data)
    }

    /**
     * Ends the day-loading shimmer. A null or empty list both give the "no events" text.
     */
    private fun showEventcount(data:List<Upcoming>?){
        events_shimmer?.stopShimmerAnimation()
        events_shimmer?.visibility = View.GONE
        events_layout?.visibility = View.VISIBLE
        val data_size : Int = data?.size ?: 0
        if(data_size == 0)
            tv_eventscount?.text = "You have no events"
        else
        tv_eventscount?.text = "You have $data_size events"
    }

    /**
     * Twelve pages in calendar order make each tab index equal to the zero-based month, which
     * onTabSelected and the month-changed listener depend on. An offscreen limit of 11 keeps all
     * twelve pages alive from any position.
     */
    private fun setupViewPager() {
        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(ZeroFragment(), "Jan")
        adapter.addFragment(ZeroFragment(), "Feb")
        adapter.addFragment(ZeroFragment(), "Mar")
        adapter.addFragment(ZeroFragment(), "Apr")
        adapter.addFragment(ZeroFragment(), "May")
        adapter.addFragment(ZeroFragment(), "Jun")
        adapter.addFragment(ZeroFragment(), "Jul")
        adapter.addFragment(ZeroFragment(), "Aug")
        adapter.addFragment(ZeroFragment(), "Sep")
        adapter.addFragment(ZeroFragment(), "Oct")
        adapter.addFragment(ZeroFragment(), "Nov")
        adapter.addFragment(ZeroFragment(), "Dec")
        viewpager_month?.let { pager ->
            pager.adapter = adapter
            pager.offscreenPageLimit = 11
            tab_months?.setupWithViewPager(viewpager_month)
            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }
            })
        }
    }

    /**
     * Stores the date given by the adapter and opens bookings for it.
     */
    override fun Dateclicked(date: String) {
        dateselected = date
        showBookings()
    }

    override fun yearSelected(yearSelected:String)
    {
        tv_year?.text = yearSelected
        yeardialog?.dismiss()
        updateCalendar()
    }

    /**
     * Keeps the day and month of dateselected but takes the year from tv_year. The calendar
     * selection, the labels and the request then all use the new year.
     */
    private fun updateCalendar()
    {
        calendarview?.clearSelection()
        setCalendar(dateselected)
        val currentdate = dateselected?.split("-")
        val day: String = currentdate?.get(0).toString()
        val month: String = currentdate?.get(1).toString()
        val year: String = tv_year?.text.toString()
        dateselected = "$day-$month-$year"
        val apiDate = "$year-$month-$day"
        dateselected?.let { showDay(it) }
        if (tv_calendarmode?.text.toString() == "View weeks")
        {
            showShimmer()
            week_shimmer.visibility = View.GONE
            week_layout.visibility = View.GONE
            presenter.getUpcoming(apiDate)
        }
        else
        {

            dateselected?.let { getweeknumber(it) }
        }
    }

    /**
     * Moves the calendar to the day and month of date. The year part of date is ignored in favour
     * of tv_year. Null or fewer than three parts leaves the calendar unchanged.
     */
    private fun setCalendar(date: String?) {
        if (date != null) {
            calendarview?.clearSelection()
            val c = date.split("-")
            if (c.size > 2) {
                val day: String = c[0]
                val month: String = c[1]
                val year: String = tv_year?.text.toString()
                val apiDate = "$day-$month-$year"
                val sdf = SimpleDateFormat("dd-MM-yyyy")
                val d: Date = sdf.parse(apiDate)
                calendarview?.setCurrentDate(d)
                calendarview?.setDateSelected(d,true)
            }
        }
    }

    /**
     * For a fragment paged in a pager, becoming visible while already resumed reruns the onResume
     * refresh.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }

    /**
     * Runs its reload only while the fragment is the visible page. Each time, it resets the
     * selection to today in padded form and reloads in whichever mode is showing.
     */
    override fun onResume() {
        super.onResume()
        if (!userVisibleHint) {
            return
        }
        current_year = getcurrentdate("yyyy")
        tv_year?.text= current_year
        current_month = getcurrentdate("MM")
        current_day = getcurrentdate("dd")

        tv_time?.text = getcurrentdate("hh.mm a")

        dateselected="$current_day-$current_month-$current_year"
        val apiDate = "$current_year-$current_month-$current_day"

        presenter.getInitialHomedata()

        setCalendar(dateselected)
        dateselected?.let { showDay(it) }

        tv_calendarmode?.let {
            if (it.text.toString() == "View weeks")
            {
                showShimmer()
                week_shimmer?.visibility = View.GONE
                week_layout?.visibility = View.GONE
                presenter.getUpcoming(apiDate)
            }
            else
            {

                dateselected?.let { getweeknumber(it) }
            }
        }

    }

    /**
     * A null imagetype is sent as icon type 0.
     */
    override fun sessionclicked(
        categoryname: String,
        categoryid: Int,
        imagetype: Int?,
        sessionid: Int
    ) {
        val icontype = imagetype ?: 0
        val bundle = Bundle()
        bundle.putInt("categoryID",categoryid)
        bundle.putString("categoryName",categoryname)
        bundle.putInt("iconType",icontype)
        bundle.putInt("session_slotID",sessionid)
        start(GroupsessionActivity::class.java,bundle)
    }

    /**
     * Callback from the week strip. The string from tostandardDate goes to getweeknumber, which
     * needs day-month-year separated by dashes; if tostandardDate gives null, nothing happens.
     */
    override fun onDateSelected(date: Date) {
        tostandardDate(date)
            ?.let { getweeknumber(it) }
    }

    /**
     * Works out the week of year and week-based year of a day-first date and requests that week's
     * range. A string with fewer than three parts is ignored.
     */
    private fun getweeknumber(date: String) {
        val c = date.split("-")
        if (c.size > 2) {
            val day = c[0].toInt()
            val month = c[1].toInt() - 1
            val year = c[2].toInt()
            val calendar = Calendar.getInstance()
            try {
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = month
                calendar[Calendar.DAY_OF_MONTH] = day
                getWeekstartEnddate(
                    calendar[Calendar.WEEK_OF_YEAR],
                    calendar.weekYear
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getWeekstartEnddate(
        week: Int,
        year: Int
    ) {
        // After clear, DAY_OF_WEEK is unset, so the week resolves to its first day under the
        // default locale. Adding six days gives the last day, an inclusive seven-day range in
        // yyyy-MM-dd.
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar[Calendar.WEEK_OF_YEAR] = week
        calendar[Calendar.YEAR] = year
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val startDate = simpleDateFormat.format(calendar.time)
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        val endDate = simpleDateFormat.format(calendar.time)
        presenter.getWeekBookings(startDate,endDate)
        setWeekLayout()
    }

    /**
     * Hides the day view and suggestions and shows the week shimmer until showWeekUpcoming
     * arrives.
     */
    private fun setWeekLayout()
    {
        events_layout?.visibility = View.GONE
        week_layout?.visibility = View.GONE
        available_sessions_layout?.visibility = View.GONE
        week_shimmer?.visibility = View.VISIBLE
        week_shimmer?.startShimmerAnimation()
    }

    /**
     * Formats the current moment with the given pattern in the default locale and time zone.
     */
    private fun getcurrentdate(pattern:String):String{
        val cal: Calendar = Calendar.getInstance()
        val df = SimpleDateFormat(pattern)
        return df.format(cal.time)
    }

    override fun latesthealthdata() {
    }

    override fun upcomingFailed() {
    }

    override fun showpopup() {
    }

    override fun showupcomingsuggestion() {
    }

   /**
    * The date argument is not used. Both lists are read from App.preference's sessions_Bydate.
    */
   override fun showUpcoming(date: String) {
       showEventcount(App.preference?.sessions_Bydate?.upcoming)
       App.preference?.sessions_Bydate?.suggestions?.let { setSuggestionData(it) }

   }

    override fun WeekupcomingFailed() {
    }

    override fun showWeekUpcoming(data: Sessions) {
        clearShimmer(data)
    }

    /**
     * Ends the week shimmer and shows the week view. An empty list in either part swaps its
     * recycler for the matching placeholder, and then the adapters get the new lists.
     */
    private fun clearShimmer(data:Sessions){
        week_shimmer?.stopShimmerAnimation()
        week_shimmer?.visibility = View.GONE
        week_layout?.visibility = View.VISIBLE
        available_sessions_layout?.visibility = View.VISIBLE
        suggestionweekrecyclerview?.adapter = suggestionAdapter
        suggestionAdapter.notifyDataSetChanged()
        if(data.suggestions.isEmpty())
        {
            suggestionweekrecyclerview?.visibility = View.GONE
            no_suggestion_weekdata_layout?.visibility=View.VISIBLE
            no_data_text?.text="Scheduled for this week"
        }
        else
        {
            suggestionweekrecyclerview?.visibility = View.VISIBLE
            no_suggestion_weekdata_layout?.visibility=View.GONE
        }

        if(data.upcoming.isEmpty())
        {
            weekrecyclerview?.visibility = View.GONE
            noweekdata_layout?.visibility = View.VISIBLE
        }
        else
        {
            weekrecyclerview?.visibility = View.VISIBLE
            noweekdata_layout?.visibility = View.GONE
        }
        weekAdapter.setArrayList(data.upcoming)
        weekrecyclerview?.adapter = weekAdapter
        weekAdapter.notifyDataSetChanged()
        suggestionAdapter.setArrayList(data.suggestions)
    }

    override fun datChanged() {
    }

    override fun homedata(data: Member) {
    }
}
