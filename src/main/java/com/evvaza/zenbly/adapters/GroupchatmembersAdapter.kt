/*
 * Lists the members of a group chat with capitalized names and profile pictures; rows set no click
 * handling.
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
import com.evvaza.zenbly.models.user.GroupMembers
import com.evvaza.zenbly.presenters.GroupchatPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl

class GroupchatmembersAdapter : BaseRecyclerAdapter<GroupMembers, GroupchatmembersAdapter.AdapterViewHolder>() {

    private var presenter: GroupchatPresenter? = null

    fun setPresenter(presenter: GroupchatPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_groupchatmember_singlerow, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // A null item leaves the recycled row showing its previous member.
        getItemAtPosition(position)?.let { holder.bindData(it) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: GroupMembers) {
            val fname = data.first_name?.capitalize() ?: ""
            val lname = data.last_name?.capitalize() ?: ""
            // Each name part is capitalized on its own and a missing part becomes empty, so last
            // name "lee" with no first name shows " Lee".
            view.findViewById<TextView>(R.id.tv_groupmember_name).text = "$fname $lname"
            // The picture URL is passed on even when null; how that case looks is up to
            // displayImageFromUrl.
            view.findViewById<ImageView>(R.id.im_groupmember_pic).displayImageFromUrl(data.profile_picture)
        }
    }
}
