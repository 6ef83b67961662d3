/*
 * Binds MessagelistModel entries into chat-list rows showing the contact's name and last message,
 * with either a profile picture or the first letter of the first name. onBindViewHolder passes
 * each non-null item and the shared presenter to bindData. A click there opens the chat through
 * the presenter.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.user.MessagelistModel
import com.evvaza.zenbly.presenters.MessagelistFragmentPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl

class MessagelistAdapter : BaseRecyclerAdapter<MessagelistModel, MessagelistAdapter.AdapterViewHolder>() {

    var presenter: MessagelistFragmentPresenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_messagelist_singlerow, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val data = getItemAtPosition(position)
        // Items that getItemAtPosition returns as null are skipped, leaving the holder's previous
        // content in place.
        data?.let { holder.bindData(it, presenter

        ) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: MessagelistModel, presenter: MessagelistFragmentPresenter?) {
            view.findViewById<TextView>(R.id.tvname).text = String.format("%s %s", data.first_name, data.last_name )
            // The name is read back from the TextView, so showChat receives exactly the string
            // shown in the row.
            val selectedusername = view.findViewById<TextView>(R.id.tvname).text.toString()
            val profilepicture = data.profile_picture ?:""
            // A missing id falls back to 0, which is what the click passes to showChat.
            val member_id = data.id ?:0

            view.findViewById<TextView>(R.id.tvmessage).text = data.last_message ?:"~"


            // A null picture has already been turned into an empty string, so null and empty both
            // take the initial-letter layout. Visibility is set in both branches so a recycled row
            // never shows both layouts.
            if (profilepicture == "" ) {
                view.findViewById<ImageView>(R.id.profilepic).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.chatlistlayout).visibility = View.VISIBLE
                // The first character of first_name is shown, or "~" when the name is null or
                // empty.
                view.findViewById<TextView>(R.id.first_letter_profile).text = data.first_name?.takeIf { it.isNotEmpty() }?.substring(0,1) ?:"~"
            }
            else {
                view.findViewById<ImageView>(R.id.profilepic).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.chatlistlayout).visibility = View.GONE
                view.findViewById<ImageView>(R.id.profilepic)?.let { displayImageFromUrl(it, data.profile_picture) }
            }

            // Sends the defaulted id, the displayed name and the defaulted picture string instead
            // of the raw nullable fields.
            view.setOnClickListener {
                presenter?.showChat( member_id, selectedusername,profilepicture )
            }
        }
    }
}
