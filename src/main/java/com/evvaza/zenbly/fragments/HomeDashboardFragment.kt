/*
 * Shows the home dashboard: the profile header, a horizontal list of group classes and a pager of
 * analytics graphs, all read from values cached in App.preference. A DashboardFragmentPresenter is
 * created in onCreate and attached in initActions; its callbacks (homedata, updatebookings,
 * analyticsstatus, showSession) redraw the parts of the screen that depend on those cached values.
 * Pull-to-refresh asks the presenter for the graph data and the profile, and homedata later stops
 * the spinner and redraws. On resume the fragment refreshes privacy, profile and bookings, but
 * only while it is the visible page.
 */
package com.evvaza.zenbly.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.activities.ClassGroupsActivity
import com.evvaza.zenbly.activities.GroupsessionActivity
import com.evvaza.zenbly.activities.MessagesActivity
import com.evvaza.zenbly.activities.ProfileActivity
import com.evvaza.zenbly.adapters.GroupclassRecyclerAdapter
import com.evvaza.zenbly.adapters.ViewPagerAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.interfaces.DashboardListner
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.models.user.Membergroupclass
import com.evvaza.zenbly.presenters.DashboardFragmentPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl
import com.evvaza.zenbly.utils.start

class HomeDashboardFragment : BaseFragment(), DashboardFragmentPresenter.dashboardFragmentView, View.OnClickListener {

    /**
     * Created in onCreate, so it exists before initActions attaches this fragment as its view;
     * onDestroyView detaches it again.
     */
    lateinit var presenter: DashboardFragmentPresenter
    var loggeduser_activities: Boolean?=null
    var groupclassrecyclerview: RecyclerView? = null
    /**
     * One adapter instance is kept for the fragment's lifetime, and setrecyclerviewdata swaps its
     * list between member classes and new classes.
     */
    private val groupClassAdapter: GroupclassRecyclerAdapter
    var reportarray:List<String> = ArrayList()

    var dashboardlistener:DashboardListner?=null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null


    init {
        this.groupClassAdapter = GroupclassRecyclerAdapter()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_home_dashboard
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = DashboardFragmentPresenter(baseActivity)
    }

    /**
     * Inflates fragment_home_dashboard, the same layout getLayout returns, and keeps the class
     * RecyclerView so the later list code can reach it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_home_dashboard, container, false)
        groupclassrecyclerview = view.findViewById<View>(R.id.groupclass_recyclerview) as RecyclerView
        return view

    }


    /**
     * Requires the view from onCreateView, because every lookup here goes through requireView().
     */
    override fun initActions() {
        presenter.attachView(this)
        groupClassAdapter.presenter = presenter
        val DashboardLayoutmanager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        groupclassrecyclerview?.setLayoutManager(DashboardLayoutmanager)
        requireView().findViewById<ImageView>(R.id.im_profilepic)?.setOnClickListener {start(this, ProfileActivity::class.java) }
        requireView().findViewById<TextView>(R.id.viewall_classgroups)?.setOnClickListener { start(this, ClassGroupsActivity::class.java)}
        requireView().findViewById<ImageView>(R.id.profile)?.setOnClickListener {start(this, ProfileActivity::class.java) }
        requireView().findViewById<ConstraintLayout>(R.id.textView49)?.setOnClickListener {start(this, MessagesActivity::class.java) }
        requireView().findViewById<RelativeLayout>(R.id.rl_add)?.setOnClickListener {
            dashboardlistener?.onAddgraphCallback()
        }
        // The spinner is switched off only in homedata, so it keeps turning until the profile
        // fetch calls back.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipecontainer)?.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                val mSwipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipecontainer)
                mSwipeRefreshLayout?.isRefreshing = true

                checkExistingreports();
                 presenter.fetchProfile()
            }
        })

    }

    /**
     * Only a stored report list with at least one entry is handed to the presenter and triggers a
     * graph request, whose success lands in analyticsstatus. A null or empty list leaves the graph
     * data to come from homedata.
     */
    private fun checkExistingreports() {
        if (App.preference!=null){
            if (App.preference?.reportarray!=null && App.preference?.reportarray?.size!!>0){
                presenter.reportarray= App.preference?.reportarray!!
                presenter.getAnalyticsGraph()
            }
        }
    }

    override fun setData() {
        // Returns early when the fragment is not attached to a context.
        context ?: return

        setUpData()
        showViewpager()
    }

    private fun setUpData() {
        refreshProfile()
        setrecyclerviewdata()
        setPrivacy()
    }

    override fun showSessionDetails(categoryid: Int, name: String, imagetype: Int?) {
        presenter.showSession(categoryid, name, imagetype)
    }

    /**
     * A null imagetype is sent as icon type 0, so GroupsessionActivity always gets an int under
     * "iconType".
     */
    override fun showSession(categoryid: Int, name: String, imagetype: Int?) {
        val finalimageType = imagetype ?: 0
        val bundle = Bundle()
        bundle.putInt("categoryID", categoryid)
        bundle.putString("categoryName", name)
        bundle.putInt("iconType", finalimageType)
        start(this, GroupsessionActivity::class.java, bundle)


    }

    override fun showpopup() {
    }

    override fun analyticsstatus() {
        showViewpager()
    }

    override fun analyticsstatusfailed() {
    }

    override fun analyticsstatussessionexpired() {
    }

    override fun latesthealthdata() {
    }

    /**
     * A null preference or graph list changes nothing. An empty list shows the no-data panel, and
     * any other size shows the graph panel and rebuilds the pager.
     */
    private fun showViewpager() {
        App.preference?.analyticsgraph?.size?.let { size ->
            if (size==0) {
                requireView().findViewById<LinearLayout>(R.id.graphlayout).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.nographdata).visibility=View.VISIBLE
            } else{
                requireView().findViewById<LinearLayout>(R.id.graphlayout).visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.nographdata).visibility=View.GONE
                setupViewpager()
            }
        }
    }

    private fun setupViewpager() {
        val size = App.preference?.analyticsgraph?.size

        requireView().findViewById<TabLayout>(R.id.hometablayout)?.tabGravity = TabLayout.GRAVITY_FILL

        val adapter = ViewPagerAdapter(childFragmentManager)
        // Only sizes one to three add pages. With one graph the tabs are hidden, because a single
        // page needs no tab strip.
        if (size!! ==1) {
            requireView().findViewById<TabLayout>(R.id.hometablayout)?.visibility = View.GONE
            adapter.addFragment(FirstFragment(), "")
        } else if (size == 2) {
            requireView().findViewById<TabLayout>(R.id.hometablayout)?.visibility = View.VISIBLE
            adapter.addFragment(FirstFragment(), "")
            adapter.addFragment(SecondFragment(), "")

        } else if (size == 3) {
            requireView().findViewById<TabLayout>(R.id.hometablayout)?.visibility = View.VISIBLE
            adapter.addFragment(FirstFragment(), "")
            adapter.addFragment(SecondFragment(), "")
            adapter.addFragment(ThirddFragment(), "")
        }


        // The title shows the first graph's name, or an empty string when it has none.
        requireView().findViewById<TextView>(R.id.tv_graphname)?.text = App.preference?.analyticsgraph?.get(0)?.name ?: ""

        // Setting the limit to the page count keeps every graph page alive when the user swipes.
        requireView().findViewById<ViewPager>(R.id.home_dashboard_viewpager)?.offscreenPageLimit = size
        requireView().findViewById<ViewPager>(R.id.home_dashboard_viewpager)?.adapter = adapter
        requireView().findViewById<TabLayout>(R.id.hometablayout)?.setupWithViewPager(requireView().findViewById(R.id.home_dashboard_viewpager), true)


        requireView().findViewById<ViewPager>(R.id.home_dashboard_viewpager)?.adapter = adapter
        // The previous listener is removed before a new one is added, so repeated calls from
        // showViewpager do not stack listeners on the pager.
        pageChangeListener?.let { requireView().findViewById<ViewPager>(R.id.home_dashboard_viewpager)?.removeOnPageChangeListener(it) }
        pageChangeListener = DashboardGraphPageChangeListener(adapter, this, size)
        requireView().findViewById<ViewPager>(R.id.home_dashboard_viewpager)?.addOnPageChangeListener(pageChangeListener!!)



    }


    /**
     * Member classes take priority. For example, a count of 2 shows those two classes, while a
     * count of 0 falls back to new classes. A zero new-class count shows the no-data text, and a
     * null count on either branch leaves the list as it was.
     */
    private fun setrecyclerviewdata() {
        val size = App.preference?.memberHomedata?.groupclasses?.member_group_classes?.size

        val size2=App.preference?.memberHomedata?.groupclasses?.new_group_classes?.size

        if (size != null) {
            if (size!=0) {
                requireView().findViewById<TextView>(R.id.tv_nodata)?.visibility=View.GONE

                val memberGroupClassesdata: List<Membergroupclass> = App.preference?.memberHomedata?.groupclasses?.member_group_classes ?: listOf()

                groupClassAdapter.setArrayList(memberGroupClassesdata)
                groupclassrecyclerview?.setAdapter(groupClassAdapter)
                groupClassAdapter.notifyDataSetChanged()

            } else {
                if (size2==0){
                    requireView().findViewById<TextView>(R.id.tv_nodata)?.visibility=View.VISIBLE
                }else if (size2 != null){
                    requireView().findViewById<TextView>(R.id.tv_nodata)?.visibility=View.GONE

                    val newGroupClassesdata: List<Membergroupclass> = App.preference?.memberHomedata?.groupclasses?.new_group_classes ?: listOf()

                    groupClassAdapter.setArrayList(newGroupClassesdata)
                    groupclassrecyclerview?.setAdapter(groupClassAdapter)
                    groupClassAdapter.notifyDataSetChanged()
                }

            }
        }


    }

    override fun updatebookings(data:Member) {
        setrecyclerviewdata()
    }


    /**
     * The graph list is copied from the response only while the stored report list is present and
     * empty. Otherwise the graphs come from the presenter's analytics request started in
     * checkExistingreports.
     */
    override fun homedata(data:Member) {
        if (App.preference!=null) {
            if (App.preference?.reportarray!=null && App.preference?.reportarray?.size == 0){

                data.graphdata?.let {
                    App.preference?.analyticsgraph = it
                }

                showViewpager()
            }
        }
        // This lookup is not null-safe, so the layout must contain swipecontainer.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipecontainer).isRefreshing = false

        setUpData()

        // The expiry popup is shown on every successful home data load, after the screen has been
        // redrawn.
        dashboardlistener?.showExpirypopup()
    }

    override fun showupcomingsuggestion() {
    }

    override fun onProfileUpdated() {
        super.onProfileUpdated()

    }


    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Under the older ViewPager visibility hint, becoming visible while already resumed runs
     * onResume by hand, so the refresh below also happens on page switches.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            // Only manually call onResume if fragment is already visible
            // Otherwise allow natural fragment lifecycle to call onResume
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the refresh while the fragment is resumed but not the visible page.
        if (!userVisibleHint) {
            return
        }

        setPrivacy()
        refreshProfile()
        // The presenter's result comes back through updatebookings, which rebuilds the class list.
        presenter.UpdateBookings()

    }

    private fun refreshProfile() {
        val url=App.preference?.profile?.user?.profilePicture
        requireView().findViewById<ImageView>(R.id.im_profilepic)?.displayImageFromUrl(url)

        requireView().findViewById<TextView>(R.id.tv_username)?.text = App.preference?.profile?.userName?.capitalize()?:""

        // A missing inbox_read is treated as read, so the new-message badge stays hidden unless
        // the flag is explicitly false.
        val readCheck = App.preference?.memberHomedata?.inbox_read ?: true

        if (readCheck == false) {
            requireView().findViewById<TextView>(R.id.tv_newmessages)?.visibility=View.VISIBLE

        } else {
            requireView().findViewById<TextView>(R.id.tv_newmessages)?.visibility=View.GONE

        }

    }

    private fun setPrivacy() {
        // A missing privacy setting counts as false, which shows the messages entry. Only an
        // explicit true hides it.
        loggeduser_activities = App.preference?.profile?.privacy_Activities ?: false
        if (loggeduser_activities==false) {
            requireView().findViewById<ConstraintLayout>(R.id.textView49)?.visibility=View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.textView49)?.visibility=View.GONE

        }
    }

    override fun getReport(reportkey: String, status: String) {
    }

    override fun onClick(v:View) {
    }



}
