/*
 * Lets a member pick reports from a list and submit up to three of them as an analytics graph
 * request. The list is filled from stored member home data through a ReportAdapter that shares
 * this fragment's presenter, and selections arrive through getReport, which adds or removes keys
 * in reportarray. On submit, the count is checked, the selection is saved to preferences, and it
 * is passed with the gym id to the presenter before getAnalyticsGraph is called. The presenter
 * answers through analyticsstatus, which opens Home1Activity, or through the failure callbacks,
 * which only hide the spinner.
 */
package com.evvaza.zenbly.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.FadingCircle
import com.evvaza.zenbly.R
import com.evvaza.zenbly.activities.Home1Activity
import com.evvaza.zenbly.adapters.ReportAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.interfaces.ReportListner
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.DashboardFragmentPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl
import com.evvaza.zenbly.utils.start

@SuppressLint("StaticFieldLeak")
class HomeReportsFragment : BaseFragment(), DashboardFragmentPresenter.dashboardFragmentView, View.OnClickListener {
    private val homereportAdapter = ReportAdapter()
    /**
     * This is assigned only in initActions, so reading it before then, including in onDestroyView,
     * throws.
     */
    private lateinit var presenter: DashboardFragmentPresenter
    var reportrecyclerview: RecyclerView? = null
    var progressBar: ProgressBar? = null
    /**
     * Holds the selected report keys and is sent to the presenter on submit.
     */
    var reportarray = mutableListOf<String>()
    var listener: ReportListner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_home_reports, container, false)
        // Both casts throw if the inflated layout lacks these ids.
        reportrecyclerview = view.findViewById<View>(R.id.report_recyclerview) as RecyclerView
        progressBar = view.findViewById<View>(R.id.spin_kitview) as ProgressBar
        return view
    }

    /**
     * Uses requireView, so it needs the fragment's view to exist already.
     */
    override fun initActions() {
        presenter = DashboardFragmentPresenter(baseActivity)
        presenter.attachView(this)
        homereportAdapter.setPresenter(presenter)

        val fadingCircle: Sprite = FadingCircle()
        progressBar?.indeterminateDrawable = fadingCircle
        // Restores the last submitted selection. If the preference or its list is null, the list
        // stays as it was.
        App.preference?.reportarray?.let { reportarray = it }
        reportrecyclerview?.layoutManager = LinearLayoutManager(activity)
        val submitview =
            requireView().findViewById<ConstraintLayout?>(R.id.tv_submit)
        submitview?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With 0 keys a toast asks for a selection, with 4 or more a toast gives the
                // limit, and only 1 to 3 keys are sent.
                if (reportarray.size == 0) {
                    showToast("Select Report Before continue!")
                } else if (reportarray.size > 3) {
                    showToast("Maximum of 3 reports can be requested")
                } else {
                    // The spinner stays visible until one of the analytics callbacks hides it.
                    progressBar?.visibility = View.VISIBLE
                    presenter.reportarray = reportarray
                    // The selection is saved before the request, so it is restored next time even
                    // if the request fails.
                    App.preference?.reportarray = reportarray
                    presenter.gymid = App.preference?.profile?.gymId
                    presenter.getAnalyticsGraph()
                }
            }
        })

    }

    override fun onClick(v: View?) {

    }
    override fun getLayout(): Int {
        return R.layout.fragment_home_reports
    }

    override fun setData() {
        // Skips filling the views when the fragment is not attached to a context.
        if (context != null) {
            setupData()
            setrecyclerviewdata()
        }
    }

    var count: Int? = 0
    /**
     * Fills the header with the profile picture and user name, and leaves the name empty if the
     * profile is missing.
     */
    private fun setupData() {
        val photourll = App.preference?.profile?.user?.profilePicture

        val profilepic =
            requireView().findViewById<ImageView?>(R.id.im_profilepic_report)
        if (profilepic != null) {
            displayImageFromUrl(profilepic, photourll)
        }

        val name = requireView().findViewById<TextView?>(R.id.tv_name_report)
        name?.text = App.preference?.profile?.userName ?: ""


    }

    private fun setrecyclerviewdata() {
        // Falls back to an empty list when there is no stored home data. Every row is then redrawn
        // through notifyDataSetChanged.
        homereportAdapter.setArrayList(App.preference?.memberHomedata?.available_reports ?: listOf())
        reportrecyclerview?.adapter = homereportAdapter
        homereportAdapter.notifyDataSetChanged()
    }

    override fun getReport(reportkey: String, status: String) {
        // Adding a key already present appends it again, and each copy counts toward the limit of
        // three. Any status other than "add" removes the first matching key.
        if (status == "add") {
            reportarray.add(reportkey)
        } else {
            if (reportarray.contains(reportkey))
                reportarray.remove(reportkey)

        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When a pager makes this page visible while it is already resumed, onResume runs again so
        // the header is refreshed.
        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // Pages that are resumed but not visible skip the reload.
        if (!userVisibleHint) {
            return
        }
        setupData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onProfileUpdated() {
        super.onProfileUpdated()
    }

    /**
     * These dashboard callbacks do nothing on this screen.
     */
    override fun homedata(data: Member) {
    }

    override fun showSession(categoryid: Int, name: String, imagetype: Int?) {
    }

    override fun showSessionDetails(categoryid: Int, name: String, imagetype: Int?) {
    }

    override fun showpopup() {
    }

    override fun updatebookings(data: Member) {
    }

    override fun showupcomingsuggestion() {
    }

    override fun latesthealthdata() {
    }

    override fun analyticsstatus() {
        // On success, the spinner is hidden and Home1Activity is opened.
        showToast("Reports Updated")
        progressBar?.visibility = View.GONE
        showDashboard()
    }

    private fun showDashboard() {
        start(Home1Activity::class.java)
    }

    /**
     * Failure shows no message and only hides the spinner, so the selection can be submitted
     * again.
     */
    override fun analyticsstatusfailed() {
        progressBar?.visibility = View.GONE
    }

    /**
     * An expired session is handled like a failure here.
     */
    override fun analyticsstatussessionexpired() {
        progressBar?.visibility = View.GONE
    }
}
