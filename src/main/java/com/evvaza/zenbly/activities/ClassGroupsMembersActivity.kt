/*
 * Shows the members of a group session as a list, with a bottom bar that leads to other screens.
 * On create it builds a GroupsessionPresenter and gives it to the adapter. It then fills the list
 * from the members cached in App.preference and titles the screen from the "sessionname" extra. Of
 * the presenter's view callbacks, only showMemberprofile and showchat do anything: they open the
 * profile or chat screen for a member. The QR button asks for camera permission if needed, then
 * opens the scanner either at once or when the permission result arrives.
 */
package com.evvaza.zenbly.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.GroupclassmembersAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.BookingResponse
import com.evvaza.zenbly.models.Crecheresponse
import com.evvaza.zenbly.models.user.GroupclassSlots
import com.evvaza.zenbly.models.user.Groupsession
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.models.user.Members
import com.evvaza.zenbly.presenters.GroupsessionPresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.start

import kotlinx.android.synthetic.main.activity_group_class_members.*

import java.io.Serializable

class ClassGroupsMembersActivity : BaseActivity(),
    GroupsessionPresenter.GroupsessionView, View.OnClickListener {

    private var presenter: GroupsessionPresenter? = null
    private val groupclassmembersAdapter = GroupclassmembersAdapter()
    /**
     * Request code sent with the camera permission request and checked in
     * onRequestPermissionsResult, so both places must use this same value.
     */
    private var CAMERA_REQUEST_CODE = 1

    /**
     * Swapped for the cached member list in setUpData, and stays empty when no members are cached.
     */
    var memberlist = arrayListOf<Members>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_class_members)

        presenter = GroupsessionPresenter(this)
        presenter?.attachView(this)

        groupclassmembersAdapter.presenter = presenter

        appbar?.outlineProvider = null

        setupRecyclerView()


        settings?.setOnClickListener(this)
        feed?.setOnClickListener(this)
        qr?.setOnClickListener(this)
        calendar?.setOnClickListener(this)
        dashboard?.setOnClickListener(this)

        val gpname = intent.extras?.getString("sessionname")

        // The extra "Yoga" gives the title "Yoga MEMBERS". A missing extra leaves the title empty,
        // not "null MEMBERS".
        textView59?.text = if(gpname == null) ""
        else "$gpname MEMBERS"

        // Runs after setupRecyclerView, so the list already has its layout manager when the
        // adapter is attached.
        setUpData()


        back_button?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
                onBackPressed()
            }
        })
    }

    private fun setupRecyclerView() {

        recyclerview_groupclassmembers?.layoutManager = LinearLayoutManager(this)
    }

    private fun setUpData() {

        // When nothing is cached, this block is skipped and the adapter keeps whatever list it
        // had.
        App.preference?.groupMembers?.let { members ->
            memberlist = members as ArrayList<Members>
            groupclassmembersAdapter.setArrayList(memberlist)
        }
        // The adapter is attached even when no members were loaded, so the list simply shows
        // nothing.
        recyclerview_groupclassmembers?.let { recyclerView ->
            recyclerView.adapter = groupclassmembersAdapter
            groupclassmembersAdapter.notifyDataSetChanged()
        }
    }

    override fun getMemberTrainerdatafailed() {

    }

    override fun crecheSuccess(
        id: Int?,
        data: Crecheresponse
    ) {

    }

    override fun crecheFailed(
        id: Int?,
        message: String
    ) {

    }

    override fun getSessiondata(
        data: Groupsession
    ) {

    }

    override fun getSessiondatabypage(data: Groupsession) {
    }

    override fun slotsSelected(it: GroupclassSlots, slotfilled: Boolean?, position: Int) {

    }

    override fun showMemberprofile(
        memberid: Int?,
        membername: String?,
        position: Int
    ) {
        // The member id is boxed as Serializable so a null id can still be put in the intent. The
        // result for request code 1 reaches onActivityResult, which only calls super.
        val i = Intent(applicationContext, MemberProfileActivity::class.java)
        i.putExtra("member_id", memberid as Serializable?)
        i.putExtra("member_name", membername)
        i.putExtra("position", position)
        startActivityForResult(i, 1)
    }

    override fun showchat(userid: Int?, membername: String?, imagepath: String?) {
        val i = Intent(applicationContext, ChatActivity::class.java)
        // Same boxing as the profile intent, so a null user id does not stop the chat screen from
        // opening.
        i.putExtra("selected_userid", userid as Serializable?)
        i.putExtra("selected_username", membername)
        i.putExtra("selected_profilepic", imagepath)
        startActivity(i)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun homedata(data: Member) {

    }

    override fun showpopup() {

    }

    override fun latesthealthdata() {

    }

    override fun bookedsession(data: BookingResponse) {

    }

    override fun cancelsession() {

    }

    override fun cancelsessionFailed() {

    }

    override fun sessiondataFailed() {

    }

    override fun bookedsessionFailed() {

    }

    override fun showupcomingsuggestion() {

    }

    override fun onClick(v: View?) {
        // Home1Activity gets the page to show: dashboard is 1, feed is 2 and calendar is 4. QR and
        // settings open their own screens instead.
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

    private fun showHome(pageno: Int) {
        val bundle = Bundle()
        bundle.putInt("page", pageno)
        start(
            this,
            Home1Activity::class.java,
            bundle
        )
    }

    private fun showSettings() {
        start(
            this,
            SettingsActivity::class.java
        )
    }

    private fun showqrcode() {
        // The request is made first. If permission is not yet granted, the check below only logs,
        // and the scanner opens later from onRequestPermissionsResult if the user allows it.
        requestCameraPermission()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                start(this, QRCodeScannerActivity::class.java)

            } else {
                ZenLog.i("TAG", "Permission is not granted")
            }
        }

    }

    private fun requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The system dialog appears only when permission is missing, so an earlier grant lets
            // showqrcode go straight to the scanner.
            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(android.Manifest.permission.CAMERA),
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
            // grantResults can be empty if the request is interrupted. Index 0 is the camera,
            // since only that permission was requested.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                start(
                    this,
                    QRCodeScannerActivity::class.java
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()


    }
}
