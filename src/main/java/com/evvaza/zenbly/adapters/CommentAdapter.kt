/*
 * Shows comments as cards with the author's capitalised name, the comment text, a profile picture
 * and a relative age. The age comes from the created_at string. The literal "just now" is copied
 * through unchanged. Otherwise a UTC timestamp is parsed, reformatted in local time at minute
 * precision, and turned into a phrase by DateUtils relative to the current time.
 */
package com.evvaza.zenbly.adapters

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.feeds.Comments
import com.evvaza.zenbly.presenters.CommentPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl
import kotlinx.android.synthetic.main.card_comments_singlerow.view.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone

/*
 * Recycler adapter for displaying comment card details
 */

class CommentAdapter : BaseRecyclerAdapter<Comments, CommentAdapter.AdapterViewHolder>(){

    var presenter: CommentPresenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        return AdapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_comments_singlerow, parent, false))
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val itemAtPosition = getItemAtPosition(position)
        if (itemAtPosition != null) {
            holder.bindData(itemAtPosition,presenter)
        }
    }


    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(itemAtPosition: Comments, presenter: CommentPresenter?) {

            val fname = itemAtPosition.first_name?.capitalize()?:""
            val lname = itemAtPosition.last_name?.capitalize()?:""
            // A missing first or last name becomes an empty string, so the text can start or end
            // with the separating space.
            view.tv_name.text = fname + " " + lname
            view.tv_comments.text = itemAtPosition.comment?.capitalize()?:""
            displayImageFromUrl(view.im_pic, itemAtPosition.profile_picture)

           val timeago = itemAtPosition.created_at
           if (timeago != null){

                if (timeago == "just now"){
                    view.tv_timeago.text = "just now"
                }

                else{

                    try {
                        //Set the date in particular format
                        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        // The trailing Z is matched as a literal, so the zone must be set
                        // explicitly for the parsed instant to be read as UTC.
                        df.timeZone = TimeZone.getTimeZone("UTC")
                        val dateInUTC = df.parse(timeago)

                        //Define another date format and store it to the date as string
                        val mdf = SimpleDateFormat("dd-MM-yyy  hh:mm a")
                        mdf.timeZone = TimeZone.getDefault()
                        // Formatting with this pattern and parsing back in the next step drops
                        // seconds and milliseconds, so the span counts from the minute the comment
                        // was made.
                        val time = mdf.format(dateInUTC)

                        //Parse the string back with the 'mdf' format
                        val ldt = mdf.parse(time)

                        //Use DateUtils to get the relative time span
                        val getDiff = DateUtils.getRelativeTimeSpanString(ldt.time,System.currentTimeMillis(),DateUtils.MINUTE_IN_MILLIS)
                        // Because DateUtils is given a minute resolution, spans are never reported
                        // in seconds.
                        view.tv_timeago.text = getDiff
                    } catch (e: ParseException) {
                        // A parse failure only prints the stack trace, and the time view is not
                        // set in that case.
                        e.printStackTrace()
                    }
                }
           }

        }
    }
}
