/*
 * Lists group chats with name, last message and the first group image. A tap sends the group's id
 * and name to MessagelistFragmentPresenter.showGroupDetail.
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
import com.evvaza.zenbly.models.user.Group_chats
import com.evvaza.zenbly.presenters.MessagelistFragmentPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl

class GroupchatmessagesAdapter : BaseRecyclerAdapter<Group_chats, GroupchatmessagesAdapter.AdapterViewHolder>() {

    private var presenter: MessagelistFragmentPresenter? = null

    fun setPresenter(presenter: MessagelistFragmentPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_groupchat_singlerow, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // The presenter is read at bind time, so taps on rows bound before setPresenter do not
        // reach it.
        getItemAtPosition(position)?.let { holder.bindData(it, presenter) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: Group_chats, presenter: MessagelistFragmentPresenter?) {
            view.findViewById<TextView>(R.id.tv_groupchat_name).text = data.group_Name?.capitalize() ?: ""
            // A missing last message shows as blank.
            view.findViewById<TextView>(R.id.tv_groupchat_message).text = data.last_Message ?: ""
            // Only the first entry of image_array is used; a null or empty array passes null.
            view.findViewById<ImageView>(R.id.im_groupchat_pic).displayImageFromUrl(data.image_array?.firstOrNull())

            view.setOnClickListener {
                // The raw group name goes to the presenter, not the capitalized text shown in the
                // row, and either value may be null.
                presenter?.showGroupDetail(data.group_Id, data.group_Name)
            }
        }
    }
}
