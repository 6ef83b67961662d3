/*
 * Binds group-class members to rows showing a capitalised name and profile picture, and uses
 * privacy flags to decide whether chat and profile opening are offered. The flags come from both
 * the member and the logged-in user's stored profile. Values read in bindData are captured by the
 * click listeners, which forward to the presenter's showMemberprofile and showchat.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.user.Members
import com.evvaza.zenbly.presenters.GroupsessionPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl2

class GroupclassmembersAdapter : BaseRecyclerAdapter<Members, GroupclassmembersAdapter.AdapterViewHolder>() {

    var presenter: GroupsessionPresenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.card_members_singlerow, parent, false)
        return AdapterViewHolder(v)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val item = super.getItemAtPosition(position)
        item?.let { holder.bindData(it, presenter,position)
        }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(item: Members, presenter: GroupsessionPresenter?, position: Int) {
            val memberdetails = item.member_detail

            // capitalize upper-cases only the first character. Missing names become empty, so a
            // member with neither name shows a single space.
            var firstname: String = memberdetails?.user?.first_name?.capitalize() ?: ""
            val lastname: String = memberdetails?.user?.last_name?.capitalize() ?: ""

            val membername = view.findViewById<TextView>(R.id.tv_membername)
            membername.text = "$firstname ${lastname.capitalize()}"

            val memberimage = memberdetails?.user?.profile_picture ?: ""
            view.findViewById<ImageView>(R.id.im_memberimage)?.displayImageFromUrl2(memberimage)
            // The name is read back from the TextView so the listeners pass exactly the displayed
            // text.
            val name = view.findViewById<TextView>(R.id.tv_membername).text.toString() ?: ""
            val userid = memberdetails?.user?.userid
            // A missing member id becomes 0, and so does the logged-in id when no profile is
            // stored. If both are missing, the row counts as the user's own and chat is hidden.
            val memberuserid = memberdetails?.user?.userid ?: 0
            val loggedinuserId = App.preference?.profile?.userId ?: 0
            val profilepageprivacy = memberdetails?.privacy_profile_page ?: false
            val activityprivacy = memberdetails?.privacy_activities ?: false

            val loggeduserPrivacy_Activities=App.preference?.profile?.privacy_Activities ?:false
            val loggeduserPrivacy_ProfilePage=App.preference?.profile?.privacy_Profile_page ?:false

            // Chat shows only for other members, and only when neither side has profile-page or
            // activity privacy set; any one true flag hides it. INVISIBLE keeps the button's space
            // in the layout.
            if(memberuserid == loggedinuserId){
                view.findViewById<RelativeLayout>(R.id.rl_chat).visibility=View.INVISIBLE
            }else if(!loggeduserPrivacy_Activities && !loggeduserPrivacy_ProfilePage && !profilepageprivacy && !activityprivacy){
                view.findViewById<RelativeLayout>(R.id.rl_chat).visibility=View.VISIBLE
            }else{
                view.findViewById<RelativeLayout>(R.id.rl_chat).visibility=View.INVISIBLE
            }


            val image=view.findViewById<ImageView>(R.id.im_memberimage)
            image?.apply {
                setOnClickListener {
                    if(memberuserid != loggedinuserId ){
                    // Only the two profile-page flags gate this; activity privacy does not stop
                    // the profile from opening.
                    if(!loggeduserPrivacy_ProfilePage && !profilepageprivacy) {
                        presenter?.showMemberprofile(memberuserid, name, position)
                        }
                    }
                }
            }

            val rlchat=view.findViewById<RelativeLayout>(R.id.rl_chat)
            rlchat?.apply {
                setOnClickListener {
                   // This uses the nullable id, so a member without one never opens chat, unlike
                   // the 0 fallback used for the comparisons.
                   userid?.let {
                       presenter?.showchat(it,name,memberimage)
                   }
                }
            }
        }
    }
}
