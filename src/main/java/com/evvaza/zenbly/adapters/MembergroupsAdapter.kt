/*
 * Binds a list of Member_group_classes into card rows showing the group name, a member count and
 * up to four images. onCreateViewHolder inflates each card, and onBindViewHolder fetches the item
 * for the position and hands it, the shared presenter and the position to
 * AdapterViewHolder.bindData. bindData fills the views and derives an image type from the row
 * position. A click then sends the group's category id, name and that image type to the presenter.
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
import com.evvaza.zenbly.models.user.Member_group_classes
import com.evvaza.zenbly.presenters.ClassgroupsPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl2

class MembergroupsAdapter : BaseRecyclerAdapter<Member_group_classes, MembergroupsAdapter.AdapterViewHolder>() {

    /**
     * Nullable, and read only at bind time, so rows bound before it is set keep a null presenter
     * and ignore clicks until they are rebound.
     */
    var presenter: ClassgroupsPresenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_member_group, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // getItemAtPosition returns a nullable item, so a missing item leaves the recycled
        // holder's views as they were.
        val data = getItemAtPosition(position)
        data?.let { holder.bindData(it, presenter, position) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: Member_group_classes, presenter: ClassgroupsPresenter?, position: Int?) {



            view.findViewById<TextView>(R.id.tv_groupclass).text = data.name ?: "N/A"
            // A null count is treated as 0, and both 0 and 1 take the singular label, for example
            // null gives "0 Member " and 5 gives "5 Members ".
            if ((data.memberscount ?: 0) == 1 || (data.memberscount ?: 0) == 0) {
                view.findViewById<TextView>(R.id.tv_membercount).text = "${data.memberscount ?: 0 } Member "
            }
            else {
                view.findViewById<TextView>(R.id.tv_membercount).text = "${data.memberscount ?: 0 } Members "

            }
            // Cycles through four image types by list position
            var imagetype:Int = 0
            // Positions 0 to 3 map directly and later positions use position % 4, so position 6
            // gives 2 and position 9 gives 1. A negative position yields a negative remainder,
            // matches no branch and keeps the initial 0.
            when {
                position == 0 -> {
                    imagetype = 0
                }
                position == 1 -> {
                    imagetype = 1
                }
                position == 2 -> {
                    imagetype = 2
                }
                position == 3 -> {
                    imagetype = 3
                }
                position != null -> {
                    if ((position % 4) == 0){
                        imagetype = 0
                    }else if ((position % 4) == 1){
                        imagetype = 1
                    }else if ((position % 4) == 2){
                        imagetype = 2
                    }else if ((position % 4) == 3){
                        imagetype = 3
                    }
                }
            }

            // A null array counts as size 0. Every branch calls displayImageFromUrl2 on all four
            // ImageViews, so slots without an image get an empty string instead of keeping a
            // recycled row's image. With two images they go to im1 and im4. From four images up,
            // only the first four are shown. A null element falls back to an empty string.
            when (data.image_array?.size ?: 0) {
                0 -> {
                    view.findViewById<ImageView>(R.id.im1)?.let { displayImageFromUrl2(it, "") }
                    view.findViewById<ImageView>(R.id.im2)?.let { displayImageFromUrl2(it, "") }
                    view.findViewById<ImageView>(R.id.im3)?.let { displayImageFromUrl2(it, "") }
                    view.findViewById<ImageView>(R.id.im4)?.let { displayImageFromUrl2(it, "") }
                }
                1 -> {
                    view.findViewById<ImageView>(R.id.im1)?.let { displayImageFromUrl2(it, data.image_array?.get(0) ?: "") }
                    view.findViewById<ImageView>(R.id.im2)?.let { displayImageFromUrl2(it, "") }
                    view.findViewById<ImageView>(R.id.im3)?.let { displayImageFromUrl2(it, "") }
                    view.findViewById<ImageView>(R.id.im4)?.let { displayImageFromUrl2(it, "") }
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.im1)?.let { displayImageFromUrl2(it, data.image_array?.get(0) ?:"") }
                    view.findViewById<ImageView>(R.id.im4)?.let { displayImageFromUrl2(it, data.image_array?.get(1) ?:"") }
                    view.findViewById<ImageView>(R.id.im2)?.let { displayImageFromUrl2(it, "") }
                    view.findViewById<ImageView>(R.id.im3)?.let { displayImageFromUrl2(it, "") }
                }
                3 -> {
                    view.findViewById<ImageView>(R.id.im1)?.let { displayImageFromUrl2(it, data.image_array?.get(0) ?:"") }
                    view.findViewById<ImageView>(R.id.im2)?.let { displayImageFromUrl2(it, data.image_array?.get(1) ?:"") }
                    view.findViewById<ImageView>(R.id.im3)?.let { displayImageFromUrl2(it, data.image_array?.get(2)?:"") }
                    view.findViewById<ImageView>(R.id.im4)?.let { displayImageFromUrl2(it, "") }
                }
                else -> {
                    view.findViewById<ImageView>(R.id.im1)?.let { displayImageFromUrl2(it, data.image_array?.get(0) ?:"") }
                    view.findViewById<ImageView>(R.id.im2)?.let { displayImageFromUrl2(it, data.image_array?.get(1) ?:"") }
                    view.findViewById<ImageView>(R.id.im3)?.let { displayImageFromUrl2(it, data.image_array?.get(2)?:"") }
                    view.findViewById<ImageView>(R.id.im4)?.let { displayImageFromUrl2(it, data.image_array?.get(3)?:"") }
                }
            }

            // The listener captures this row's data and the imagetype computed above, so the value
            // it sends matches the row's position at bind time.
            view.setOnClickListener {
                presenter?.showSessionDetail(data.gym_category_id , data.name , imagetype)
            }
        }
    }
}
