/*
 * Lists blocked contacts in card_block_singlerow rows, each showing a full name and an unblock
 * button. onBindViewHolder hands each non-null item, the optional presenter and the row position
 * to the view holder. A tap on the button reports the member id and position through
 * presenter.unblockclicked.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.user.BlockModel
import com.evvaza.zenbly.presenters.BlockedcontactsPresenter

import kotlinx.android.synthetic.main.card_block_singlerow.view.*

class BlockedcontactAdapter : BaseRecyclerAdapter<BlockModel, BlockedcontactAdapter.AdapterViewHolder>() {
    // Optional; while it is null, rows still bind but unblock taps do nothing.
    var presenter: BlockedcontactsPresenter?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.card_block_singlerow, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val itemAtPosition = getItemAtPosition(position)
        itemAtPosition?.let {
            holder.bindData(itemAtPosition,presenter,position)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(itemAtPosition: BlockModel,presenter: BlockedcontactsPresenter?,position: Int) {
            view.apply {
                // Missing names become empty strings, so a contact with only first_name "sam"
                // shows as "Sam " and one with neither shows a single space.
                val fname = itemAtPosition.first_name?.capitalize() ?: ""
                val lname = itemAtPosition.last_name?.capitalize() ?: ""
                val memberid=itemAtPosition.memberid
                tv_name?.text = "$fname $lname"
                // The listener captures the position at bind time; each rebind of a recycled row
                // replaces it with a new listener.
                bt_unblock?.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        // A null member id makes the tap do nothing.
                        if (memberid != null) {
                            presenter?.unblockclicked(memberid.toInt(),position)
                        }
                    }
                })

            }
        }
    }
}
