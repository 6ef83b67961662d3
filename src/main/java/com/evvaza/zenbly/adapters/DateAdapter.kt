/*
 * Shows a strip of day numbers and highlights the cell whose adapter position equals
 * App.preference?.initialPosition.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.Datemodel

class DateAdapter : BaseRecyclerAdapter<Datemodel, DateAdapter.AdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_date_singlerow, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // The position is the one at bind time. A cell is repainted only when it is bound again,
        // so moving initialPosition needs a notify before the highlight moves.
        getItemAtPosition(position)?.let { holder.bindData(it, position) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: Datemodel, position: Int) {
            val date = view.findViewById<TextView>(R.id.date)
            // A null day leaves the cell blank.
            date.text = data.day?.toString() ?: ""

            // the initially selected day is highlighted until the strip is scrolled
            if (position == App.preference?.initialPosition) {
                date.background = ContextCompat.getDrawable(view.context, R.drawable.schedule_round_background)
                date.setTextColor(ContextCompat.getColor(view.context, R.color.white))
            } else {
                // Both branches set the background and the text colour, so a recycled cell that
                // was highlighted goes back to grey. With no preference store the comparison is
                // false, and every cell is grey.
                date.background = ContextCompat.getDrawable(view.context, R.drawable.schedule_greyround_background)
                date.setTextColor(ContextCompat.getColor(view.context, R.color.black))
            }
        }
    }
}
