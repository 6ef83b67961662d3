/*
 * Lets a member choose a date and time slot for a PT session with the trainer named in the intent,
 * then sends the request. Picking a calendar date asks the presenter for that day's slots and
 * opens a dialog. The presenter fills the dialog through showSlots, and the chosen slot arrives
 * through slotSelcted, which keeps the start and end only if the start is later than now. The done
 * button sends the kept times with the profile id, and requestSuccess or requestFailed turn the
 * button back on.
 */
package com.evvaza.zenbly.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.SlotAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.customViews.SingleLineCalendarView2
import com.evvaza.zenbly.models.ptrequest.Slots
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.PtrequestPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl
import com.evvaza.zenbly.utils.getTodaysdate
import com.evvaza.zenbly.utils.start
import com.evvaza.zenbly.utils.toAmericanDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Suppress("NAME_SHADOWING")
class PTRequestActivity:BaseActivity(), PtrequestPresenter.ptrequestView,
    SingleLineCalendarView2.DateSelectionListener {

    var image: String?       = null
    @Suppress("PrivatePropertyName")
    var nodata: TextView?         = null //no availability data text
    var slotrecyclerview: RecyclerView?= null //slot recyclerview
    var slotdialog: Dialog?          = null
    var closeimage: ImageView?        = null
    /**
     * Created once and reused; showSlots swaps its list for each date instead of building a new
     * adapter.
     */
    private var slotadapter = SlotAdapter()
    var trainerid: Int?      = null
    var trainername: String? = null // trainer name from intent
    /**
     * Both stay null until a future slot is chosen, and the done button sends a request only when
     * both are set.
     */
    var slotStartTime: String? =null // to get slot time and date
    var slotEndTime: String? =null
    private var presenter: PtrequestPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ptrequest)

                val appbarlayout=findViewById<AppBarLayout>(R.id.appbar1)//remove appbar shadow
        appbarlayout.outlineProvider=null
        val calendarView=findViewById<SingleLineCalendarView2>(R.id.calendar3)
        calendarView.dateSelectionListener = this

        // Lets the window draw past the screen limits, under the system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        presenter= PtrequestPresenter(this)
        // The same presenter instance is handed to the slot adapter, so both work with one
        // presenter.
        presenter!!.attachView(this)
              //adapter
        slotadapter.presenter = presenter!!

        //for slotrecyclerview
        slotdialog= Dialog(this)
        // The dialog and its views are looked up once here and reused for every date that is
        // picked.
        slotdialog!!.setContentView(R.layout.dialogue_slot)
        slotrecyclerview=slotdialog!!.findViewById(R.id.slot_recyclerview)
        closeimage=slotdialog!!.findViewById(R.id.closeimage)
        nodata=slotdialog!!.findViewById(com.athletichubio.athletichub.R.id.tv_nodata)

        val window=slotdialog!!.window
        // This is only the first size; onDateSelected sets the dialog to fill the screen each time
        // before showing it.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        slotrecyclerview?.layoutManager = LinearLayoutManager(applicationContext)

        getData()  //get data to show trainername & image

        //on click done(ptrequest api call)
        val done= findViewById<ConstraintLayout>(R.id.tv_done)
        done?.setOnClickListener {
            val slot=findViewById<TextView>(R.id.tv_slot)
            // The label is empty until slotSelcted fills it, so empty text means no future slot
            // has been picked yet.
            if(slot.text.toString()==""){
                showToast("Please select a Timeslot before continue.")
            } else{
                // Blocks repeat taps while the request runs; requestSuccess and requestFailed make
                // it clickable again.
                done?.isClickable = false
                val id=App.Companion.preference?.profile?.id
                val startTime=slotStartTime
                val endTime=slotEndTime
                if (id != null && startTime != null && endTime != null) {
                    presenter?.createPtrequest(trainerid, startTime, endTime, id)
                }
            }
        }

        //on click back arrow to finish activity
        val backarrow=findViewById<ImageView>(R.id.im_back_pyrequest)
        backarrow?.setOnClickListener {
            onBackPressed()
        }

        //on click close in slotdialog box
        closeimage?.setOnClickListener {
            slotdialog?.cancel()
        }

    } //end oncreate

    //get datas from intent
    private fun getData() {
        // Bundle.getInt gives 0 when the key is missing, so the id is null only when there are no
        // extras at all.
        trainerid = intent?.extras?.getInt("trainerid")
        trainername=intent?.extras?.getString("trainername")?:""
        image=intent?.extras?.getString("trainerpic")
       val imageview=findViewById<ImageView>(R.id.im_pic)
        if (imageview != null) {
            displayImageFromUrl(imageview, image)
        }
        val name=findViewById<TextView>(R.id.tv_name)
        name.text=trainername?.capitalize() ?: ""
      }

    //on click date  calendar box
    override fun onDateSelected(date: Date) {
        // The date is turned into the format from toAmericanDate before the slots are requested,
        // and the dialog is shown right after.
        presenter?.getSlots(trainerid,date.toAmericanDate())
        val window=slotdialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT))
        slotdialog?.show()

    }

//populate available slotsfor a selected date
    override fun showSlots(data: List<Slots>) {
        // An empty list shows the no-data text and clears the adapter's list; the adapter is
        // attached to the list only in the non-empty branch.
        if(data.isEmpty()){
            nodata?.visibility = View.VISIBLE
            slotadapter.setArrayList(data)
            slotadapter.notifyDataSetChanged()
        }else
        {
            nodata?.visibility = View.GONE
            slotadapter.setArrayList(data)
            slotrecyclerview?.adapter = slotadapter
            slotadapter.notifyDataSetChanged()
        }

    }
    //paste selected slots to current activity and make them visible
    override fun slotSelcted(startTime: String, endTime: String, selectedtime: String) {
        // The dialog closes on every pick, even when the slot is rejected below.
        slotdialog?.dismiss()
        val currentdate=getTodaysdate("yyyy-MM-dd HH:mm:ss") //current date
        // An empty start time is ignored, so nothing is stored and no message is shown.
        if(startTime!=""){
            // Both times use the same pattern, so they are compared to the second, and a start
            // equal to the current second is rejected because after is strict.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date1Obj = sdf.parse(currentdate)
            val date2Obj = sdf.parse(startTime)
            val cal=Calendar.getInstance()
            val cal2=Calendar.getInstance()
            cal.time=date2Obj
            val timee=cal.time
            cal2.time=date1Obj
            val currnttime=cal2.time
            if(timee.after(currnttime)){
                // Only a start strictly after now is stored, e.g. 10:00:01 against a current time
                // of 10:00:00.
                slotStartTime = startTime
                slotEndTime = endTime
                val slot=findViewById<TextView>(R.id.tv_slot)
                slot.visibility=View.VISIBLE
                slot.text = "selected time slot : $selectedtime"
            }else{
                showToast("Can't request past PT Sessions!")
            }
        }

    }

    override fun requestSuccess() {
        val done= findViewById<ConstraintLayout>(R.id.tv_done)
        done?.isClickable = true
        // Closes this screen before opening the success screen, so back from there skips the
        // request form.
        finish()
        start(PtRequestSuccessActivity::class.java)
    }

      override fun onBackPressed() {
        super.onBackPressed()
        finish()

    }

    /**
     * The activity stays open so the member can tap done again with the same slot.
     */
    override fun requestFailed() {
        //if request api fails
        val done= findViewById<ConstraintLayout>(R.id.tv_done)
        done?.isClickable = true
    }


    /**
     * Empty bodies are required by the view interface; this screen does not use them.
     */
    override fun homedata(data: Member) {}

    override fun latesthealthdata() {}

    override fun showupcomingsuggestion() {}

    override fun showpopup() {}

    override fun onResume() {
        super.onResume()
    }

}
