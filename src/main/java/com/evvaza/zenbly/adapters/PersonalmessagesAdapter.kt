/*
 * Lists one-to-one conversations with name, last message, time and either a picture or an initial.
 * A tap hands the user id, display name and picture string to
 * MessagelistFragmentPresenter.showChat.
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
import com.evvaza.zenbly.models.user.Personal_chats
import com.evvaza.zenbly.presenters.MessagelistFragmentPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl

class PersonalmessagesAdapter : BaseRecyclerAdapter<Personal_chats, PersonalmessagesAdapter.AdapterViewHolder>() {

    private var presenter: MessagelistFragmentPresenter? = null

    fun setPresenter(presenter: MessagelistFragmentPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_personalmessage_singlerow, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // The presenter passed here is the one set at bind time; setting it later only reaches
        // rows bound afterwards.
        getItemAtPosition(position)?.let { holder.bindData(it, presenter) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: Personal_chats, presenter: MessagelistFragmentPresenter?) {
            val fname = data.first_name?.capitalize() ?: ""
            val lname = data.last_name?.capitalize() ?: ""
            val selectedusername = "$fname $lname"
            val profilepicture = data.profile_picture ?: ""
            view.findViewById<TextView>(R.id.tv_personal_name).text = selectedusername
            // A missing last message shows "~" and a missing time shows blank.
            view.findViewById<TextView>(R.id.tv_personal_message).text = data.last_Message ?: "~"
            view.findViewById<TextView>(R.id.tv_personal_time).text = data.time ?: ""

            // Null and empty pictures both land here, because the picture was turned into ""
            // above.
            if (profilepicture == "") {
                view.findViewById<ImageView>(R.id.im_personal_pic).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_personal_firstletter).visibility = View.VISIBLE
                // "ravi" shows "R"; an empty first name shows "~".
                view.findViewById<TextView>(R.id.tv_personal_firstletter).text = fname.takeIf { it.isNotEmpty() }?.substring(0, 1) ?: "~"
            } else {
                // Setting both visibilities in each branch keeps a recycled row from showing the
                // picture and the letter together.
                view.findViewById<ImageView>(R.id.im_personal_pic).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_personal_firstletter).visibility = View.GONE
                view.findViewById<ImageView>(R.id.im_personal_pic).displayImageFromUrl(profilepicture)
            }

            view.setOnClickListener {
                // showChat gets the same display name and picture string as the row, so the
                // picture is "" when there is none; userId may be null.
                presenter?.showChat(data.userId, selectedusername, profilepicture)
            }
        }
    }
}
