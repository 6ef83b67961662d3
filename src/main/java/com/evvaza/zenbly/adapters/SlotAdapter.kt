/*
 * Shows bookable time slots as rows, each labelled with a converted part of the slot's start
 * value, and reports a tapped row to the presenter. Items come from the base adapter's list by
 * position. A null presenter makes taps do nothing, so the presenter has to be assigned for
 * selection to work.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.ptrequest.Slots
import com.evvaza.zenbly.presenters.PtrequestPresenter
import com.evvaza.zenbly.utils.toAmPm

import kotlinx.android.synthetic.main.card_slot_singlerow.view.*

/**
 * Slot list implementation.
 */
class SlotAdapter : BaseRecyclerAdapter<Slots, SlotAdapter.AdapterViewHolder>() {

    //----------------------------------------------------------------------------------------------
    // Global Variable declaration
    var presenter: PtrequestPresenter? = null
    //----------------------------------------------------------------------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.card_slot_singlerow, parent, false)

        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {

        // When the base adapter gives no item for a position, nothing is bound and the row keeps
        // its previous views.
        getItemAtPosition(position)?.apply {

            holder.bindData(this, presenter)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(itemAtPosition: Slots, presenter: PtrequestPresenter?) {

            itemAtPosition.start_time?.let {

                // start_time is expected to hold space-separated parts, and only the second part
                // is passed to toAmPm for display.
                val times   = it.split(" ")
                view.tv_slot.text = times[1].toAmPm()
            }

            // The raw start and end values are captured at bind time, with null becoming an empty
            // string, so the click sends the unconverted times.
            val startTimeutc = itemAtPosition?.start_time ?: ""
            val endTimeutc = itemAtPosition?.end_time ?: ""

            view.setOnClickListener {

                // The label is read when tapped, so the presenter receives exactly the text shown
                // on the row.
                val selectedslot = view.tv_slot.text.toString()
                presenter?.slotSelcted(startTimeutc, endTimeutc, selectedslot)
            }
        }
    }
}
