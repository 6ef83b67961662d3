/*
 * Binds followers into rows. Each row shows the capitalized full name and either the profile image
 * or, when the picture URL is null or empty, the first letter of the first name, or "~" when that
 * is null or empty. Tapping a row opens the member through the presenter only if it is someone
 * other than the logged-in user, the logged-in user's privacy_Profile_page is false, and the
 * member's privacy_profile_page is 0.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.FollowersModel
import com.evvaza.zenbly.presenters.HomefeedsPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl
import kotlinx.android.synthetic.main.single_row_follower.view.*

class FollowersAdapter : BaseRecyclerAdapter<FollowersModel, FollowersAdapter.AdapterViewHolder>() {


    // Assign before rows are bound, because bindData captures the value; rows bound while this is
    // null keep a listener that does nothing.
    var presenter: HomefeedsPresenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        return AdapterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.single_row_follower,
                        parent,
                        false
                )
        )
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        getItemAtPosition(position)?.let { holder.bindData(it, presenter) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(userDetail: FollowersModel, presenter: HomefeedsPresenter?) {
            val first_name = userDetail.first_name?.capitalize() ?: ""
            val last_name = userDetail.last_name?.capitalize() ?: ""
            // A null first name gives text that starts with a space, since the separator is always
            // added.
            view.followername.text = first_name + " " + last_name
            if (userDetail.profile_picture.orEmpty() == "") {
                view.followerimage.visibility = View.GONE
                view.followersfirst_letter.visibility = View.VISIBLE
                view.followersfirst_letter.text = userDetail.first_name?.takeIf { it.isNotEmpty() }?.substring(0, 1)
                        ?: "~"
            } else {
                view.followerimage.visibility = View.VISIBLE
                view.followersfirst_letter.visibility = View.GONE
                view.followerimage.displayImageFromUrl(userDetail.profile_picture)
            }
             // Both ids fall back to 0, so a member without an id matches a logged-in user without
             // one and the tap is ignored.
             val member_userid=userDetail.id ?: 0
             val loggeduserid= App.preference?.profile?.userId ?: 0

            val profilepage=userDetail.privacy_profile_page ?: 0
            // The logged-in user's privacy value is a Boolean, while the member's value is an Int
            // checked against 0.
            val loggeduser_profilepage=App.preference?.profile?.privacy_Profile_page ?: false

            view.setOnClickListener(object:View.OnClickListener{

                override fun onClick(clickedView: View) {
                    if(member_userid!=loggeduserid){
                        if(loggeduser_profilepage==false){
                            if(profilepage==0){
                                // The name passed is the displayed text built above, not the raw
                                // model fields.
                                userDetail.id?.let { presenter?.showMember(it,view.followername.text.toString()) }

                            }
                        }
                    }

                }
            })

        }

    }

}
