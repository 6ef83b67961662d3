/*
 * Lists the chat groups a member belongs to, with name, member count and first image. A tap opens
 * the group through MessagelistFragmentPresenter.showGroupDetail.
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
import com.evvaza.zenbly.models.user.AllChatGroups
import com.evvaza.zenbly.presenters.MessagelistFragmentPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl

class MemberchatgroupsAdapter : BaseRecyclerAdapter<AllChatGroups, MemberchatgroupsAdapter.AdapterViewHolder>() {

    private var presenter: MessagelistFragmentPresenter? = null

    fun setPresenter(presenter: MessagelistFragmentPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_memberchatgroup, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        getItemAtPosition(position)?.let { holder.bindData(it, presenter) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: AllChatGroups, presenter: MessagelistFragmentPresenter?) {
            // A missing member count is treated as 0.
            val count = data.memberscount ?: 0
            // A missing group name shows "N/A" rather than a blank line.
            view.findViewById<TextView>(R.id.tv_chatgroup_name).text = data.group_name?.capitalize() ?: "N/A"
            // Zero and one take the singular: 0 gives "0 Member", 1 gives "1 Member" and 2 gives
            // "2 Members".
            view.findViewById<TextView>(R.id.tv_chatgroup_membercount).text =
                if (count == 0 || count == 1) "$count Member" else "$count Members"
            view.findViewById<ImageView>(R.id.im_chatgroup_pic).displayImageFromUrl(data.image_array?.firstOrNull())

            view.setOnClickListener {
                // The same presenter method as in the group chat list, but here the id comes from
                // data.id and the raw, uncapitalized name is passed.
                presenter?.showGroupDetail(data.id, data.group_name)
            }
        }
    }
}
