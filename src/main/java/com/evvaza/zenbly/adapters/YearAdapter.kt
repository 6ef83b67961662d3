/*
 * Shows years as clickable rows: each row displays a yearModel's year, and tapping a row sends
 * that year as text to the presenter's yearSelected.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.yearModel
import com.evvaza.zenbly.presenters.HomebookingPresenter
import kotlinx.android.synthetic.main.card_year_singlerow.view.*

class YearAdapter : BaseRecyclerAdapter<yearModel, YearAdapter.AdapterViewHolder>() {

    // Read at bind time, so rows bound while this is null ignore taps until rebound.
    var presenter : HomebookingPresenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_year_singlerow, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val data = getItemAtPosition(position)
        // A null item skips binding, so a recycled row keeps its previous text and listener.
        data?.let {
            holder.bindData(it,presenter)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(itemAtPosition: yearModel, presenter: HomebookingPresenter?) {
            view.tv_year?.let {
                // A null year displays "0", and the click below then does nothing.
                it.text = itemAtPosition.year?.toString()?:"0"
            }
            view.setOnClickListener {
                itemAtPosition.year?.let { presenter?.yearSelected(it.toString()) }
            }
        }
    }
}
