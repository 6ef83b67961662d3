/*
 * Lists plans with their name and dollar price. The select button sends the row position, plan id
 * and price to PlanpacklistPresenter.showDetails.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.packsandplans.PlansListModel
import com.evvaza.zenbly.presenters.PlanpacklistPresenter

class PlansAdapter : BaseRecyclerAdapter<PlansListModel, PlansAdapter.AdapterViewHolder>() {

    private var presenter: PlanpacklistPresenter? = null

    fun setPresenter(presenter: PlanpacklistPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        return AdapterViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.card_planslist_fragment, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        getItemAtPosition(position)?.let {
            holder.bindData(it, presenter, position)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(
            data: PlansListModel,
            presenter: PlanpacklistPresenter?,
            position: Int
        ) {
            // Inside with(data), name, price and id read the plan's own fields.
            with(data) {
                view.findViewById<TextView>(R.id.tv_planslist_name).text = name ?: ""
                // The price is put after "$" without formatting, so 20 shows "$20" and a missing
                // price shows "$~".
                view.findViewById<TextView>(R.id.tv_planslist_price).text = "$" + (price ?: "~")
                view.findViewById<TextView>(R.id.tv_planslist_select).setOnClickListener {
                    // The position is the one given at bind time. If items move without being
                    // bound again, the listener still reports the old index.
                    presenter?.showDetails(position, id, price)
                }
            }
        }
    }
}
