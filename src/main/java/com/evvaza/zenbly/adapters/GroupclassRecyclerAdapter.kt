/*
 * Lists the member's group classes, showing each name with one of four icons chosen by row
 * position. Clicks are handed to the dashboard presenter. Items come from BaseRecyclerAdapter
 * through getItemAtPosition. presenter is assigned from outside after construction, and while it
 * is null, clicks do nothing.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.user.Membergroupclass
import com.evvaza.zenbly.presenters.DashboardFragmentPresenter

class GroupclassRecyclerAdapter : BaseRecyclerAdapter<Membergroupclass, GroupclassRecyclerAdapter.AdapterViewHolder>() {

    var presenter: DashboardFragmentPresenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.single_row_groupclass, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val itemAtPosition = getItemAtPosition(position)
        // When the item at this position is null, bindData is skipped and the row is not updated.
        itemAtPosition?.let {
            holder.bindData(it, presenter,position)
        }
    }

    /**
     * Views are looked up on every bind rather than cached in the holder.
     */
    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(itemAtPosition: Membergroupclass, presenter: DashboardFragmentPresenter?, position: Int) {

            view.findViewById<TextView>(R.id.tv_groupclass_name).text = itemAtPosition.groupclassname
                                                                            ?: "~"

            // Icon variant shown for this row, passed on to the session details
            var imagetype: Int? = 0

            // Icons cycle every four rows and imagetype records the icon's index. Positions 0 to 3
            // are mapped directly; later ones use position % 4, so position 6 gives 6 % 4 = 2,
            // which is class3 with imagetype 2.
            if(position == 0){
                view.findViewById<ImageView>(R.id.groupclass_icon).setImageResource(R.drawable.class1)
                imagetype = 0
            }else if(position == 1){
                view.findViewById<ImageView>(R.id.groupclass_icon).setImageResource(R.drawable.class2)
                imagetype = 1
            }else if(position == 2){
                view.findViewById<ImageView>(R.id.groupclass_icon).setImageResource(R.drawable.class3)
                imagetype = 2
            }else if(position == 3){
                view.findViewById<ImageView>(R.id.groupclass_icon).setImageResource(R.drawable.class4)
                imagetype = 3
            }else{
                val newposition = position % 4
                if(newposition == 0){
                    view.findViewById<ImageView>(R.id.groupclass_icon).setImageResource(R.drawable.class1)
                    imagetype = 0
                }else if(newposition == 1){
                    view.findViewById<ImageView>(R.id.groupclass_icon).setImageResource(R.drawable.class2)
                    imagetype = 1
                }else if(newposition == 2){
                    view.findViewById<ImageView>(R.id.groupclass_icon).setImageResource(R.drawable.class3)
                    imagetype = 2
                }else if(newposition == 3){
                    view.findViewById<ImageView>(R.id.groupclass_icon).setImageResource(R.drawable.class4)
                    imagetype = 3
                }else{
                    view.findViewById<ImageView>(R.id.groupclass_icon).setImageResource(R.drawable.class1)
                    imagetype = 0
                }
            }

            // The click sends the imagetype chosen in this bind, so the session details receive
            // the same icon index as the row shows.
            view.setOnClickListener {

                val gym_category_id = itemAtPosition.gym_category_id
                val groupclassname = itemAtPosition.groupclassname ?: "~"

                // Rows without a gym_category_id ignore clicks, and a missing name is passed on as
                // "~".
                if (gym_category_id != null) {
                    presenter?.showSessionDetails(gym_category_id , groupclassname , imagetype)
                }
            }

        }
    }
}
