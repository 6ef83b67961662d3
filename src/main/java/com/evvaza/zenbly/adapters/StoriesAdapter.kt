/*
 * Lists story authors as rows showing a capitalised name and a picture loaded from its URL, and
 * tells the presenter which row was tapped. The click passes only the adapter position, so the
 * presenter is expected to find the story in its own list by that index. The suppression covers
 * the deprecated String.capitalize call.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.feeds.StoriesData
import com.evvaza.zenbly.presenters.HomefeedsPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl

import kotlinx.android.synthetic.main.single_row_stories.view.*

/**
 * Stories List implementation.
*/
@Suppress("DEPRECATION")
class StoriesAdapter : BaseRecyclerAdapter<StoriesData, StoriesAdapter.AdapterViewHolder>() {

    //----------------------------------------------------------------------------------------------
    // Global Variable declaration
    var presenter: HomefeedsPresenter? = null
    //----------------------------------------------------------------------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.single_row_stories, parent, false)

        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {

        getItemAtPosition(position)?.apply {

            // The bind-time position is passed down and captured by the click lambda, so it keeps
            // the value from the last bind if items move without a rebind.
            holder.bindData(this, presenter, position)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(itemAtPosition: StoriesData, presenter: HomefeedsPresenter?, position: Int) {

            // A null author name is shown as empty text rather than leaving a recycled row's old
            // name in place.
            view.followername.text = itemAtPosition.author_name?.capitalize() ?: ""
            view.followerimage.displayImageFromUrl(itemAtPosition.author_picture)

            view.setOnClickListener {

                presenter?.showStory(position)
            }
        }
    }
}
