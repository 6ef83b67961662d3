/*
 * Shows group classes in two grids: one of new group classes and one of the member's group
 * classes. The activity attaches itself as the view of a ClassgroupsPresenter and asks it for
 * sessions on create, on each resume, on pull-to-refresh and on each change to the search text.
 * The presenter answers through getAllSessiondata, which swaps the shimmer placeholder for the
 * content and fills both adapters. Both adapters share the presenter, and showSessionDetail opens
 * a group's sessions. Bottom-bar taps go to home pages, settings, or the QR scanner once camera
 * permission is granted.
 */
package com.evvaza.zenbly.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.MembergroupsAdapter
import com.evvaza.zenbly.adapters.NewgroupsAdapter
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.ItemOffsetDecoration
import com.evvaza.zenbly.models.user.AllGroupsession
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.ClassgroupsPresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.clearStart
import com.evvaza.zenbly.utils.start

class ClassGroupsActivity : BaseActivity(), ClassgroupsPresenter.ClassroupsessionView, View.OnClickListener
{
    // Set first thing in onCreate, before any adapter or callback can reach it; onResume also
    // depends on onCreate having assigned it.
    lateinit var presenter: ClassgroupsPresenter
    // Read from the "from" extra; only the value "success" changes what back does.
    var page:String?=null
    private val newgroupClassAdapter = NewgroupsAdapter()
    private val membergroupClassAdapter = MembergroupsAdapter()
    var memberGroupsLayoutManager: GridLayoutManager? = null
    var newGroupsLayoutManager: GridLayoutManager? = null
    // Ties the request in requestCameraPermission to the check in onRequestPermissionsResult.
    private var CAMERA_REQUEST_CODE = 1
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_classgroups)
        presenter = ClassgroupsPresenter(this)
        presenter.attachView(this)
        // Both adapters need the presenter before the first load, so that their item callbacks
        // have somewhere to go.
        newgroupClassAdapter.presenter = presenter
        membergroupClassAdapter.presenter = presenter

        this.page=intent.extras?.getString("from")
        setupToolbar()
        displayBackNavigationcustom()

        val barLayout = findViewById<AppBarLayout>(R.id.appbar1)
        barLayout.outlineProvider = null
        setupRecyclerViews()

        // The content stays hidden while the shimmer runs; setrecyclerviewdata reverses both once
        // data arrives.
        val layout = findViewById<ScrollView>(R.id.classgrouplayout)
        layout.visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_groupclass).startShimmerAnimation()
        findViewById<LinearLayout>(R.id.settings).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.feed).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.qr).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.calendar).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.dashboard).setOnClickListener(this)
        // Combined with the call in onResume, a fresh launch requests the sessions twice.
        presenter.getAllSession()

        findViewById<EditText>(R.id.ed_search)?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val searchval =
                    findViewById<EditText>(R.id.ed_search).text.toString()

                // Every edit sends a request. Typing "yo" makes two filtered calls, and clearing
                // the box falls back to the unfiltered list.
                if(searchval.isNotEmpty()){
                    // filter results
                    presenter.getAllSession(searchval)
                }else{
                    presenter.getAllSession()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<SwipeRefreshLayout>(R.id.swipecontainer_groupclass)?.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner stays on until setrecyclerviewdata turns it off.
                findViewById<SwipeRefreshLayout>(R.id.swipecontainer_groupclass).setRefreshing(true)
                presenter.getAllSession()
            }

        })

        // setOnScrollChangeListener on a View needs API 23. Below that, swipe-to-refresh stays
        // enabled at every scroll position.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // pull-to-refresh only while the list is scrolled to the top
            findViewById<ScrollView>(R.id.classgrouplayout)?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY == 0) {
                    findViewById<SwipeRefreshLayout>(R.id.swipecontainer_groupclass).isEnabled = true
                }else{
                    findViewById<SwipeRefreshLayout>(R.id.swipecontainer_groupclass).isEnabled = false

                }
            }
        }
    }

    // Uses clearStart rather than start, and only the back press from a "success" entry calls it.
    private fun showHome(){
        clearStart(Home1Activity::class.java)

    }

    private fun setupRecyclerViews()
    {
        // Both grids use two columns.
        memberGroupsLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.membergroup_reclerview).layoutManager = memberGroupsLayoutManager

        newGroupsLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.new_groups_recyclerview).layoutManager = newGroupsLayoutManager

        // A single decoration instance supplies the item offset for both lists.
        val itemDecoration = ItemOffsetDecoration(applicationContext, R.dimen.item_offset)
        findViewById<RecyclerView>(R.id.new_groups_recyclerview).addItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.membergroup_reclerview).addItemDecoration(itemDecoration)
    }

    override fun showSessionDetail(categoryID:Int?,categoryname:String?, imagetype:Int?)
    {

        // A null imagetype is sent as 0. A null categoryID leaves its key out entirely, so the
        // next screen finds it missing rather than set to a default.
        var iconType = imagetype ?: 0
        var bundle = Bundle()
        if(categoryID!=null)
        {
            bundle.putInt("categoryID",categoryID)
        }
        bundle.putString("categoryName",categoryname)
        bundle.putInt("iconType",iconType)
        start(GroupsessionActivity::class.java,bundle)
    }

    override fun getAllSessiondata(data: AllGroupsession) {
        setrecyclerviewdata(data)
    }

    override fun latesthealthdata() {}
    override fun showupcomingsuggestion() {}

    private fun setrecyclerviewdata(allgroupsession: AllGroupsession) {
        // Also stops the spinner on loads that did not come from a swipe, where it is already off.
        findViewById<SwipeRefreshLayout>(R.id.swipecontainer_groupclass).setRefreshing(false)
        findViewById<ShimmerFrameLayout>(R.id.shimmer_groupclass).stopShimmerAnimation()
        findViewById<ShimmerFrameLayout>(R.id.shimmer_groupclass).visibility = View.GONE
        findViewById<ScrollView>(R.id.classgrouplayout).visibility = View.VISIBLE

        // A count is null when the list is missing, and then its no-data label keeps its previous
        // visibility. For example, new list null leaves the label as it was, an empty list shows
        // it, and three items hide it.
        val newGroupClassesCount = allgroupsession.new_group_classes?.count()
        val memberGroupClassesCount = allgroupsession.member_group_classes?.count()
        if (newGroupClassesCount == 0) {
            findViewById<TextView>(R.id.newgroup_nodata).visibility = View.VISIBLE
        } else if (newGroupClassesCount != null) {
            findViewById<TextView>(R.id.newgroup_nodata).visibility = View.GONE
        }
        if (memberGroupClassesCount == 0) {
            findViewById<TextView>(R.id.membergroup_nodata).visibility = View.VISIBLE
        } else if (memberGroupClassesCount != null) {
            findViewById<TextView>(R.id.membergroup_nodata).visibility = View.GONE
        }

        // A missing list becomes an empty one, so the grid is cleared rather than left showing
        // stale items.
        newgroupClassAdapter.setArrayList(allgroupsession.new_group_classes ?: emptyList())
        // The adapter is attached again on every load, and notifyDataSetChanged redraws it with
        // the new list.
        findViewById<RecyclerView>(R.id.new_groups_recyclerview).adapter = newgroupClassAdapter
        newgroupClassAdapter.notifyDataSetChanged()

        membergroupClassAdapter.setArrayList(allgroupsession.member_group_classes ?: emptyList())
        findViewById<RecyclerView>(R.id.membergroup_reclerview).adapter = membergroupClassAdapter
        membergroupClassAdapter.notifyDataSetChanged()
    }

    override fun homedata(data: Member) {
    }

    override fun showpopup() {
    }

    // Dashboard, feed and calendar open Home1Activity with page 1, 2 and 4; qr goes through the
    // permission path and settings opens SettingsActivity.
    override fun onClick(v: View?) {
        when (v?.id) {
            com.athletichubio.athletichub.R.id.dashboard -> {
                showHome(1)
            }
            com.athletichubio.athletichub.R.id.feed -> {
                showHome(2)
            }
            com.athletichubio.athletichub.R.id.qr -> {
                showqrcode()
            }
            com.athletichubio.athletichub.R.id.calendar -> {
                showHome(4)
            }
            com.athletichubio.athletichub.R.id.settings -> {
                showSettings()
            }
        }
    }

    private fun showHome(pageno:Int) {
        var bundle = Bundle()
        bundle.putInt("page", pageno)
        start(Home1Activity::class.java, bundle)
    }

    private fun showSettings() {
        start(SettingsActivity::class.java)
    }

    private fun showqrcode() {
        // The permission request is asynchronous. On a first tap, the check below usually fails
        // and only logs, and the scanner is then opened from onRequestPermissionsResult if the
        // user grants access. Before API 23 permissions are granted at install, so the scanner
        // starts directly.
        requestCameraPermission()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                start(QRCodeScannerActivity::class.java)
            } else {
                ZenLog.i("TAG", "Permission is not granted")
            }
        } else {
            start(QRCodeScannerActivity::class.java)
        }
    }

    private fun requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    CAMERA_REQUEST_CODE
                )
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_REQUEST_CODE) {
            // An empty result array, as with an interrupted request, is treated the same as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                start(QRCodeScannerActivity::class.java)

            }
        }
    }
    override fun onBackPressed() {
        // A null page does not equal "success", so an activity started without the extra just
        // finishes.
        if(page.equals("success")){
            showHome()
        }else{
            finish()
            super.onBackPressed()
        }
    }

    // Reloads each time the screen returns to the foreground, including right after onCreate.
    override fun onResume() {
        super.onResume()
        presenter.getAllSession()

    }
}
