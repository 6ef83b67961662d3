/*
 * Lists connected accounts by name and picture, and passes the token of a tapped account to
 * SettingsPresenter.accountSelected.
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
import com.evvaza.zenbly.models.user.ConnecteddeviceModel
import com.evvaza.zenbly.presenters.SettingsPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl

class ConnectedAdapter : BaseRecyclerAdapter<ConnecteddeviceModel, ConnectedAdapter.AdapterViewHolder>() {

    private var presenter: SettingsPresenter? = null

    /**
     * The presenter is captured when a row binds, so rows bound before this call keep a null
     * presenter until they are bound again.
     */
    fun setPresenter(presenter: SettingsPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_connected_singlerow, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // When getItemAtPosition gives null, the holder is not bound again and keeps what it last
        // showed.
        getItemAtPosition(position)?.let { holder.bindData(it, presenter) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: ConnecteddeviceModel, presenter: SettingsPresenter?) {
            val fname = data.first_name?.capitalize() ?: ""
            val lname = data.last_name?.capitalize() ?: ""
            // Each part is capitalized on its own and a missing part becomes empty. First name
            // "ann" with no last name shows "Ann ", and two nulls show a single space.
            view.findViewById<TextView>(R.id.tv_connected_name).text = "$fname $lname"
            view.findViewById<ImageView>(R.id.im_connected_pic).displayImageFromUrl(data.profile_picture)

            view.setOnClickListener {
                // A row whose token is null ignores taps.
                data.token?.let { presenter?.accountSelected(it) }
            }
        }
    }
}
