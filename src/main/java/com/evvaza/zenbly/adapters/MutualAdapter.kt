/*
 * Binds Mutual_connections entries into rows showing each connection's full name and profile
 * picture. onCreateViewHolder inflates the row layout, and onBindViewHolder passes each non-null
 * item to bindData along with the presenter.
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
import com.evvaza.zenbly.models.Mutual_connections
import com.evvaza.zenbly.presenters.MemberprofilePresenter
import com.evvaza.zenbly.utils.displayImageFromUrl

class MutualAdapter : BaseRecyclerAdapter<Mutual_connections, MutualAdapter.AdapterViewHolder>() {

    var presenter: MemberprofilePresenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.single_row_mutualconnections, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val data = getItemAtPosition(position)
        data?.let { holder.bindData(it, presenter) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: Mutual_connections, presenter: MemberprofilePresenter?) {
            // Null name parts become empty strings, so a first name "Ann" with no last name
            // displays as "Ann " and two missing parts display as a single space.
            val firstname = data.first_name ?:""
            val lastname = data.last_name ?:""
           view.findViewById<TextView>(R.id.tv_name).text = firstname + " " + lastname
            // The picture is passed on as nullable, without the empty-string fallback used for the
            // names.
            val picture: String? = data.profile_picture
            view.findViewById<ImageView>(R.id.image)
                ?.let { displayImageFromUrl(it, picture) }

            view.setOnClickListener {

            }
        }
    }
}
