/*
 * Lists plans with name, dollar price and description. The view-more link sends the row position
 * and plan id to PlansAndPacksPresenter.showDetails.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.packsandplans.PlansModel
import com.evvaza.zenbly.presenters.PlansAndPacksPresenter

class PlansRecyclerAdapter : BaseRecyclerAdapter<PlansModel, PlansRecyclerAdapter.AdapterViewHolder>() {

    private var presenter: PlansAndPacksPresenter? = null

    fun setPresenter(presenter: PlansAndPacksPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        return AdapterViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.card_plans_fragment, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        getItemAtPosition(position)?.let {
            // The position is passed in so the click can report which row was tapped.
            holder.bindData(it, presenter, position)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(
            data: PlansModel,
            presenter: PlansAndPacksPresenter?,
            position: Int
        ) {
            // Inside with(data), name, price, description and id are the plan's fields.
            with(data) {
                view.findViewById<TextView>(R.id.tv_plan_name).text = name ?: ""
                // A missing price shows "$~".
                view.findViewById<TextView>(R.id.tv_plan_price).text = "$" + (price ?: "~")
                // A missing description shows "Not Available".
                view.findViewById<TextView>(R.id.tv_plan_desc).text = description ?: "Not Available"
                view.findViewById<TextView>(R.id.tv_plan_viewmore).setOnClickListener {
                    // Only the position and id are sent, not the price. The position is frozen at
                    // bind time, so it can go stale if rows move without being bound again.
                    presenter?.showDetails(position, id)
                }
            }
        }
    }
}
