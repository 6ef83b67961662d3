/*
 * Shows health summaries and a workout list. onCreateView inflates the layout and stores the
 * RecyclerView. initActions then gives it a vertical LinearLayoutManager, so it depends on
 * onCreateView having run first. resetData switches between the tv_nodata label and the list, and
 * it reuses one WorkoutAdapter. clearData zeroes the summary TextViews and empties the list
 * through resetData.
 */
package com.evvaza.zenbly.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.WorkoutAdapter
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.WorkoutModel
import com.evvaza.zenbly.models.user.Member

class GooglefitMeasurmentFragment : BaseFragment() {


   override fun setData() {}


    override fun getLayout(): Int {
        return layout
    }
    override fun showpopup(){}

    private val layout = R.layout.googlefit_health_measurment
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the returned view is not yet added to container.
        val view = inflater.inflate(layout, container, false)

        recyclerview = view.findViewById<View>(R.id.recyclerview_health) as RecyclerView

        return view
    }

    override fun initActions() {

        // The layout manager is set only if onCreateView has already stored the RecyclerView.
        if (recyclerview != null) {
            val manager =  LinearLayoutManager(activity)
            manager.orientation = RecyclerView.VERTICAL
            recyclerview!!.layoutManager = manager
        }
    }



    var recyclerview: RecyclerView? = null

    /**
     * Uses requireView, so it is valid only while the view exists. Five fields get "0.0" and heart
     * points get "0".
     */
    fun clearData() {
        requireView().findViewById<TextView>(R.id.tv_calories).text = "0.0"
        requireView().findViewById<TextView>(R.id.tv_activityminutes).text = "0.0"
        requireView().findViewById<TextView>(R.id.tv_heartpoints).text = "0"
        requireView().findViewById<TextView>(R.id.tv_bmi).text = "0.0"
        requireView().findViewById<TextView>(R.id.tv_stepscount).text = "0.0"
        requireView().findViewById<TextView>(R.id.tv_distance).text = "0.0"
        this.resetData(ArrayList<WorkoutModel>())
    }



    /**
     * Re-runs onResume when the fragment becomes visible while already resumed. onResume itself
     * returns early whenever the hint is off.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }




    override fun onResume() {
        super.onResume()
        if (!userVisibleHint) {
            return
        }
    }




    /**
     * A single adapter is kept. Each non-empty resetData call gives it the new list, sets it on
     * the RecyclerView again and refreshes it.
     */
    private var health_adapter: WorkoutAdapter = WorkoutAdapter()
    var progressBar: ProgressBar? = null
    /**
     * Called with no argument, it defaults to an empty list. That shows tv_nodata and hides the
     * RecyclerView. A non-empty list reverses the visibility and loads the adapter.
     */
    fun resetData(list: List<WorkoutModel> = emptyList()) {
        Log.i("workoutlist ", "frag" + list.toString())
        if (list.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_nodata).visibility = View.VISIBLE
            recyclerview?.visibility = View.GONE

        } else {
            recyclerview?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_nodata).visibility = View.GONE
            health_adapter.setArrayList(list)
            if (recyclerview != null) {
                recyclerview!!.adapter = health_adapter
                health_adapter?.notifyDataSetChanged()
            }

        }
    }


    override fun showupcomingsuggestion(){
    }
    override fun homedata(data: Member){

    }
    override fun latesthealthdata(){

    }
}
