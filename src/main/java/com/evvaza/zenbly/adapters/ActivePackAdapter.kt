/*
 * Binds a list of PacksListModel items into card_activepacks rows, showing each pack's name. The
 * presenter field is lateinit and must be assigned before the first bind, because onBindViewHolder
 * passes it to every row. bindData receives the presenter and the position but reads only the
 * name.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.packsandplans.PacksListModel
import com.evvaza.zenbly.presenters.PlanpacklistPresenter

import kotlinx.android.synthetic.main.card_activepacks.view.*

class ActivePackAdapter : BaseRecyclerAdapter<PacksListModel, ActivePackAdapter.AdapterViewHolder>() {
    lateinit var presenter: PlanpacklistPresenter
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.card_activepacks, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val itemAtPosition = getItemAtPosition(position)
        // Positions whose item lookup gives null are skipped, so a recycled row keeps whatever it
        // last showed.
        itemAtPosition?.let {
            holder.bindData(itemAtPosition, presenter, position)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(itemAtPosition: PacksListModel, presenter: PlanpacklistPresenter, position: Int) {
            view.apply {
                // A null name is shown as empty text.
                packs_text.text = itemAtPosition.name ?: ""

            }
        }
    }
}
