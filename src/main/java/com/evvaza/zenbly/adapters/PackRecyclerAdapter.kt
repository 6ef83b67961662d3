/*
 * Shows PacksModel entries as cards with a name, a dollar price and a description, and sends taps
 * on the view-more text to the presenter's showPackDetails along with the row position and the
 * pack id. onCreateViewHolder inflates card_packs_fragment, and onBindViewHolder looks up the item
 * and, when one exists, calls AdapterViewHolder.bindData. The lateinit presenter has to be set
 * before any row is bound, or reading it throws.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.packsandplans.PacksModel
import com.evvaza.zenbly.presenters.PlansAndPacksPresenter

class PackRecyclerAdapter : BaseRecyclerAdapter<PacksModel, PackRecyclerAdapter.AdapterViewHolder>() {

    lateinit var presenter: PlansAndPacksPresenter


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        return AdapterViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.card_packs_fragment, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        getItemAtPosition(position)?.let {
            holder.bindData(it, presenter, position)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(
            data: PacksModel,
            presenter: PlansAndPacksPresenter,
            position: Int
        ) {
            var packid: Int? = 0
            with(data) {

                view.findViewById<TextView>(R.id.packs_text).text = name ?: ""
                // A null price shows "$~" and a null description shows "Not Available", so each
                // text field is overwritten on every bind of a recycled holder.
                view.findViewById<TextView>(R.id.packs_price_text).text = "$" + (price ?: "~")
                view.findViewById<TextView>(R.id.desc_text).text = description ?: "Not Available"
                // The id is copied into packid at bind time, so a click reports the id of the item
                // last bound to this holder.
                packid = id
                view.findViewById<TextView>(R.id.tv_viewmore).setOnClickListener {
                    // Only the position and id are sent here, without the price that the
                    // list-model card passes.
                    presenter.showPackDetails(position, packid)
                }
            }
        }
    }
}
