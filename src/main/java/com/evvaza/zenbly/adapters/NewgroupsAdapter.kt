/*
 * Shows a list of New_group_classes as cards, each with a capitalised name, a member count, a
 * background gradient picked from the row position and up to four image thumbnails.
 * onCreateViewHolder inflates card_new_group, and onBindViewHolder fetches the item from the base
 * adapter and hands it, the adapter's presenter and the position to AdapterViewHolder.bindData,
 * which fills every view. Tapping a card sends the item's gym_category_id, name and gradient index
 * to the presenter's showSessionDetail. The presenter is read at bind time, so it needs to be set
 * before rows are bound for their taps to reach it.
 */
package com.evvaza.zenbly.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.user.New_group_classes
import com.evvaza.zenbly.presenters.ClassgroupsPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl2

class NewgroupsAdapter : BaseRecyclerAdapter<New_group_classes, NewgroupsAdapter.AdapterViewHolder>() {

    /**
     * Passed to each holder on bind, so a presenter assigned later only reaches rows bound after
     * that point.
     */
    var presenter: ClassgroupsPresenter? = null
    var count: Int? = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        return AdapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_new_group, parent, false))
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // If the base adapter yields no item for this position, the holder is left unbound.
        getItemAtPosition(position)?.let {
            holder.bindData(it, presenter, position)
        }
    }


    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Every view is set again on each call because holders are recycled, so no field may be
         * skipped for some data shapes.
         */
        @SuppressLint("SetTextI18n")
        fun bindData(
            data: New_group_classes,
            presenter: ClassgroupsPresenter?,
            position: Int?
        ) {

            with(data) {
                view.findViewById<TextView>(R.id.tv_groupclass).text = name?.capitalize() ?: "N/A"
                (memberscount ?: 0).let {
                    // A null count is treated as 0, and both 0 and 1 take the singular, e.g. 1
                    // gives "1 Member " while 5 gives "5 Members ".
                    if (it == 1 || it == 0) {
                        view.findViewById<TextView>(R.id.tv_membercount).text = "$it Member "
                    } else {
                        view.findViewById<TextView>(R.id.tv_membercount).text = "$it Members "
                    }
                }
                // Card background cycles through four gradients; the index is passed on to the detail screen
                val imagetype: Int? = when (position) {
                    // Positions 0 to 3 map straight to gradient1 to gradient4 and return the same
                    // index, which becomes imagetype.
                    0 -> {
                        view.findViewById<LinearLayout>(R.id.layout).background =
                            ContextCompat.getDrawable(view.context, R.drawable.gradient1); 0
                    }
                    1 -> {
                        view.findViewById<LinearLayout>(R.id.layout).background =
                            ContextCompat.getDrawable(view.context, R.drawable.gradient2); 1
                    }
                    2 -> {
                        view.findViewById<LinearLayout>(R.id.layout).background =
                            ContextCompat.getDrawable(view.context, R.drawable.gradient3); 2
                    }
                    3 -> {
                        view.findViewById<LinearLayout>(R.id.layout).background =
                            ContextCompat.getDrawable(view.context, R.drawable.gradient4); 3
                    }
                    // A null position yields 0 without setting any background, so the layout keeps
                    // its previous drawable.
                    null -> 0
                    else -> when (position?.rem(4)) {
                        0 -> {
                            view.findViewById<LinearLayout>(R.id.layout).background =
                                ContextCompat.getDrawable(view.context, R.drawable.gradient1); 0
                        }
                        1 -> {
                            view.findViewById<LinearLayout>(R.id.layout).background =
                                ContextCompat.getDrawable(view.context, R.drawable.gradient2); 1
                        }
                        2 -> {
                            view.findViewById<LinearLayout>(R.id.layout).background =
                                ContextCompat.getDrawable(view.context, R.drawable.gradient3); 2
                        }
                        3 -> {
                            view.findViewById<LinearLayout>(R.id.layout).background =
                                ContextCompat.getDrawable(view.context, R.drawable.gradient4); 3
                        }
                        else -> {
                            // Only a negative remainder lands here, and it falls back to gradient1
                            // and 0.
                            view.findViewById<LinearLayout>(R.id.layout).background =
                                ContextCompat.getDrawable(view.context, R.drawable.gradient1); 0
                        }
                    }
                    }

                // A null image_array counts as zero images, and the branches below cover every
                // size from 0 upward, so all four slots get a call on each bind.
                val size = image_array?.size ?: 0

                // With more than four URLs, only the first four are shown.
                if (size >= 4) {

                    view.findViewById<ImageView>(R.id.im1)?.displayImageFromUrl2(image_array?.get(0) ?: "")
                    view.findViewById<ImageView>(R.id.im2)?.displayImageFromUrl2(image_array?.get(1) ?: "")
                    view.findViewById<ImageView>(R.id.im3)?.displayImageFromUrl2(image_array?.get(2) ?: "")
                    view.findViewById<ImageView>(R.id.im4)?.displayImageFromUrl2(image_array?.get(3) ?: "")
                } else if (size == 3) {
                    // With three URLs, im1 to im3 are filled in order and im4 is given an empty
                    // URL.
                    view.findViewById<ImageView>(R.id.im1)?.displayImageFromUrl2(image_array?.get(0) ?: "")
                    view.findViewById<ImageView>(R.id.im2)?.displayImageFromUrl2(image_array?.get(1) ?: "")
                    view.findViewById<ImageView>(R.id.im3)?.displayImageFromUrl2(image_array?.get(2) ?: "")
                    view.findViewById<ImageView>(R.id.im4)?.displayImageFromUrl2("")
                } else if (size == 2) {
                    // With two URLs, the second one goes to im4 rather than im2, so the filled
                    // slots are im1 and im4 and the middle two get empty URLs.
                    view.findViewById<ImageView>(R.id.im1)?.displayImageFromUrl2(image_array?.get(0) ?: "")
                    view.findViewById<ImageView>(R.id.im4)?.displayImageFromUrl2(image_array?.get(1) ?: "")
                    view.findViewById<ImageView>(R.id.im2)?.displayImageFromUrl2("")
                    view.findViewById<ImageView>(R.id.im3)?.displayImageFromUrl2("")
                } else if (size == 1) {
                    view.findViewById<ImageView>(R.id.im1)?.displayImageFromUrl2(image_array?.get(0) ?: "")
                    view.findViewById<ImageView>(R.id.im2)?.displayImageFromUrl2("")
                    view.findViewById<ImageView>(R.id.im3)?.displayImageFromUrl2("")
                    view.findViewById<ImageView>(R.id.im4)?.displayImageFromUrl2("")
                } else if (size == 0) {
                    view.findViewById<ImageView>(R.id.im1)?.displayImageFromUrl2("")
                    view.findViewById<ImageView>(R.id.im2)?.displayImageFromUrl2("")
                    view.findViewById<ImageView>(R.id.im3)?.displayImageFromUrl2("")
                    view.findViewById<ImageView>(R.id.im4)?.displayImageFromUrl2("")
                }
                // The listener captures gym_category_id, name and imagetype as they were at bind
                // time, and with a null presenter a tap does nothing.
                view.setOnClickListener {
                    presenter?.showSessionDetail(gym_category_id, name, imagetype)
                }
            }
        }
    }
}
