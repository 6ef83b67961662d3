/*
 * Shows a list of workouts in which each row gives a workout name and its duration text, inflated
 * from single_row_work.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.WorkoutModel
import kotlinx.android.synthetic.main.single_row_work.view.*

class WorkoutAdapter : BaseRecyclerAdapter<WorkoutModel, WorkoutAdapter.AdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.single_row_work, parent, false
        )
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val item = getItemAtPosition(position)
        // A null item leaves the holder unbound, so a recycled row keeps the text it showed
        // earlier.
        item?.let {
            holder.bindData(it)
        } ?: Unit

    }

     class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(itemAtPosition: WorkoutModel) {

            with(view){

                // A null name or duration is shown as an empty string rather than a placeholder
                // such as "~".
                workout_name.text = itemAtPosition.workoutname ?: ""

                tv_time.text =  itemAtPosition.timeduration ?: ""
            }

        }
    }
}
