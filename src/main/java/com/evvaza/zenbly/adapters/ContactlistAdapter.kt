/*
 * Shows contacts with either a profile picture or the first letter of the first name. A tap opens
 * ChatActivity straight from the row's context, passing the contact's id, display name and picture
 * as extras.
 */
package com.evvaza.zenbly.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.activities.ChatActivity
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.user.ContactlistModel
import com.evvaza.zenbly.presenters.MessagelistFragmentPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl

class ContactlistAdapter : BaseRecyclerAdapter<ContactlistModel, ContactlistAdapter.AdapterViewHolder>() {

    private var presenter: MessagelistFragmentPresenter? = null

    fun setPresenter(presenter: MessagelistFragmentPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_contact_singlerow, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // Only the item is bound; opening the chat needs nothing beyond the row's own data and
        // context.
        getItemAtPosition(position)?.let { holder.bindData(it) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: ContactlistModel) {
            val fname = data.first_name?.capitalize() ?: ""
            val lname = data.last_name?.capitalize() ?: ""
            val selectedusername = "$fname $lname"
            val profilepicture = data.profile_picture ?: ""
            view.findViewById<TextView>(R.id.tv_contact_name).text = selectedusername

            // A null picture was already turned into "" above, so both a null and an empty picture
            // take the letter path.
            if (profilepicture == "") {
                view.findViewById<ImageView>(R.id.im_contact_pic).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_contact_firstletter).visibility = View.VISIBLE
                // "maria" becomes "Maria" and shows "M"; an empty or missing first name shows "~".
                view.findViewById<TextView>(R.id.tv_contact_firstletter).text = fname.takeIf { it.isNotEmpty() }?.substring(0, 1) ?: "~"
            } else {
                // Each branch sets the visibility of both views, so a recycled row never shows the
                // picture and the letter together.
                view.findViewById<ImageView>(R.id.im_contact_pic).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_contact_firstletter).visibility = View.GONE
                view.findViewById<ImageView>(R.id.im_contact_pic).displayImageFromUrl(profilepicture)
            }

            view.setOnClickListener {
                val intent = Intent(view.context, ChatActivity::class.java)
                // The user id extra is added only when present. The name and picture are always
                // sent, with the picture as "" when there is none.
                data.user_id?.let { intent.putExtra("selected_userid", it) }
                intent.putExtra("selected_username", selectedusername)
                intent.putExtra("selected_profilepic", profilepicture)
                view.context.startActivity(intent)
            }
        }
    }
}
