/*
 * Shows one trainer's profile. On create it reads the trainer id, name and image from the intent
 * extras, shows a shimmer placeholder and asks the presenter to load the trainer. When the
 * presenter calls back through showTrainerdata, the placeholder gives way to the filled-in
 * profile. Privacy flags from both the logged-in user and the trainer then decide whether the chat
 * and follow controls appear. Follow taps change the label at once, and the success callbacks
 * reload the trainer so the counts refresh. The bottom bar buttons open home pages, settings or
 * the QR scanner, and the scanner needs camera permission.
 */
package com.evvaza.zenbly.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.core.app.ActivityCompat

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.models.user.TrainerModel
import com.evvaza.zenbly.presenters.TrainerproflePresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.displayImageFromUrl
import com.evvaza.zenbly.utils.start

import kotlinx.android.synthetic.main.activity_trainerprofile1.*

class TrainerprofileActivity : BaseActivity(), TrainerproflePresenter.TrainerprofileView,
    View.OnClickListener {

    // Request code sent with the camera permission request and matched again in
    // onRequestPermissionsResult.
    private var CAMERA_REQUEST_CODE = 1
    private var presenter: TrainerproflePresenter? = null
    // The logged-in user's own privacy flags are set in onCreate, with false when there is no
    // profile. PrivacySettings force-unwraps them, so it relies on onCreate having run first.
    var loggeduser_activities:Boolean? = null
    var loggeduser_follow:Boolean? = null
    var loggeduser_profilepage:Boolean? = null
    // Null when the intent has no extras. It is passed unchanged to getTrainer, the follow calls
    // and the chat screen.
    var trainerid : Int? = null
    var trainername : String? = null
    var image : String? = null
    // Trainer id taken from the loaded data, 0 if absent, and used only by the PT request button.
    // It stays null until data arrives.
    var id : Int? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trainerprofile1)

        appbar?.setOutlineProvider(null) //removes shadow
        presenter = TrainerproflePresenter(this)
        // Attached before getTrainer is called, so the presenter has a view to call back into. It
        // is detached in onDestroy.
        presenter?.attachView(this)
        trainerid = intent.extras?.getInt("trainerid")
        trainername = intent.extras?.getString("trainername") ?: ""
        image = intent.extras?.getString("trainerimage")

        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        settings?.setOnClickListener(this)
        feed?.setOnClickListener(this)
        qr?.setOnClickListener(this)
        calendar?.setOnClickListener(this)
        dashboard?.setOnClickListener(this)


        tv_toolbartitle?.text = "$trainername PROFILE"
        loggeduser_activities = App.preference?.profile?.privacy_Activities ?: false
        loggeduser_follow = App.preference?.profile?.privacy_Follow_list ?: false
        loggeduser_profilepage = App.preference?.profile?.privacy_Profile_page ?: false
        // The placeholder stays visible and animating until setUpTrainerData hides it.
        shimmerFrameLayout_trainer?.visibility = View.VISIBLE
        trainerprofile_layout?.visibility = View.GONE
        shimmer?.startShimmerAnimation()
        presenter?.getTrainer(trainerid)

        bt_ptrequest?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("from","trainerprofile")
                bundle.putString("trainername",trainername)
                bundle.putString("trainerpic",image)
                // The loaded id is used here, not the extra trainerid. If data has not arrived
                // yet, the key is left out of the bundle.
                id?.let { bundle.putInt("trainerid", it) }
                start(PTRequestActivity ::class.java,bundle)
            }

        })
        chatbutton?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(applicationContext, ChatActivity::class.java)

                intent.putExtra("selected_userid", trainerid)
                intent.putExtra("selected_username", trainername)
                intent.putExtra("selected_profilepic",image)
                startActivity(intent)
            }
        })

        tv_back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
                onBackPressed()
            }
        })

        tv_follow?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The current label text is the only record of follow state here. The label flips
                // before the server answers, and the success callbacks set it again.
                if (tv_text_follow?.text.toString() == "Follow") {
                    presenter?.setFollows(trainerid)
                    tv_text_follow?.text = "UnFollow"
                } else {
                    presenter?.setunFollows(trainerid)
                    tv_text_follow?.text = "Follow"
                }
            }
        })

    }

    private fun setUpTrainerData(trainerdata: TrainerModel?) {
        shimmerFrameLayout_trainer?.visibility = View.GONE
        shimmer?.stopShimmerAnimation()
        trainerprofile_layout?.visibility = View.VISIBLE
        // Picture and name come from the intent extras, not from the loaded trainer data.
        im_trainer_pic?.displayImageFromUrl(image)
        tv_trainer_name?.text = trainername ?: ""
        tv_role?.text = "Personal Trainer"
        tv_bio?.text = trainerdata?.trainerdata?.bio ?: "Not Available"
        tv_followers_count?.text = (trainerdata?.follower_count ?: 0).toString()
        tv_following_count?.text = (trainerdata?.following_count?:0).toString()
        // Any nonzero value counts as following here. PrivacySettings may then overwrite the
        // label, and it checks for exactly 1.
        val isFollowing = trainerdata?.is_following ?:0
        id = trainerdata?.trainerdata?.id ?: 0
        if(isFollowing == 0){
            tv_text_follow?.text = "Follow"
        }
        else{
            tv_text_follow?.text = "UnFollow"
        }
        PrivacySettings(trainerdata)
    }

    private fun PrivacySettings(trainerdata: TrainerModel?) {
        var Activities_privacy = trainerdata?.trainerdata?.privacy_activities ?: 0
        var Follow_privacy = trainerdata?.trainerdata?.privacy_follow_list ?: 0
        var Profile_privacy = trainerdata?.trainerdata?.privacy_profile_page ?: 0
        val isFollowing = trainerdata?.is_following ?:0
        // Chat shows only when all four activity and profile flags are off. For example, a trainer
        // with privacy_activities = 1 hides chat even if the user allows everything.
        if((!loggeduser_activities!!)&&(Activities_privacy==0) && (!loggeduser_profilepage!!) && (Profile_privacy==0))
            chatbutton?.visibility=View.VISIBLE
        else
            chatbutton?.visibility=View.GONE

        // The follow control is hidden unless both sides leave the follow list and the profile
        // page unrestricted. When it is shown, the label is reset from is_following.
        if((!loggeduser_follow!!) && (!loggeduser_profilepage!!) && (Follow_privacy==0) && (Profile_privacy==0)){
            tv_follow?.visibility=View.VISIBLE
            if(isFollowing ==1){
                tv_text_follow?.text="UnFollow"
            }
            else{
                tv_text_follow?.text="Follow"
            }
        } else {
            tv_follow?.visibility=View.GONE }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.settings -> showSettings()
            // The number goes to Home1Activity under the "page" key, so each bar button opens a
            // different home page.
            R.id.feed -> showHome(2)
            R.id.qr -> showqrcode()
            R.id.calendar -> showHome(4)
            R.id.dashboard -> showHome(1)
        }
    }

    private fun showHome(pageno: Int) {
        val bundle = Bundle()
        bundle.putInt("page", pageno)
        start(Home1Activity::class.java, bundle)
    }

    private fun showSettings() {
        start(SettingsActivity::class.java)
    }

    private fun showqrcode(){
        // The check below runs right after the request, before the user answers. On a first tap
        // this usually logs and stops, and onRequestPermissionsResult launches the scanner after
        // the user grants access.
        requestCameraPermission()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                start(QRCodeScannerActivity::class.java)
            } else {
                ZenLog.i("TAG", "Permission is not granted")
            }
        } else {
            // Before Android M the camera permission is granted at install, so the scanner opens
            // straight away.
            start(QRCodeScannerActivity::class.java)
        }
    }

    private fun requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.CAMERA),
                    CAMERA_REQUEST_CODE
                )
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A cancelled request can return empty results, so the length is checked before index 0 is
        // read.
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                start(QRCodeScannerActivity::class.java)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops presenter callbacks from reaching a destroyed screen.
        presenter?.detachView()
    }


    override fun showTrainerdata(trainerdata: TrainerModel?) {
        setUpTrainerData(trainerdata)
    }

    override fun followedSuccess() {
        tv_text_follow?.text = "UnFollow"
        // Reloading refreshes the follower count and the privacy-driven visibility with server
        // data.
        presenter?.getTrainer(trainerid)
    }

    override fun unfollowedSuccess() {
        tv_text_follow?.text = "Follow"
        presenter?.getTrainer(trainerid)
    }

    // Required by the view interface; this screen does nothing with these callbacks.
    override fun homedata(data: Member) {

    }

    override fun latesthealthdata() {
    }

    override fun showpopup() {
    }

    override fun showupcomingsuggestion() {
    }


}
