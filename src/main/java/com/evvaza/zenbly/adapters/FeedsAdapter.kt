/*
 * Binds feed posts to RecyclerView rows: each row inflates a card layout, and its view holder
 * fills in text, images and a relative post time from one FeedData item. The holder also wires
 * taps for likes, comments, sharing, deleting and posting to an optional HomefeedsPresenter. Like
 * state and like count are kept only in the row's own TextViews. A like tap therefore flips what
 * is shown locally and then tells the presenter, without touching the model. Set the presenter
 * before rows are bound, since each row receives it at bind time; while it is null, taps only
 * change what is on screen.
 */
package com.evvaza.zenbly.adapters

import android.annotation.SuppressLint
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.feeds.FeedData
import com.evvaza.zenbly.presenters.HomefeedsPresenter
import com.evvaza.zenbly.utils.displayImageFromUrl
import com.evvaza.zenbly.utils.displayImageFromUrlrectangle
import kotlinx.android.synthetic.main.card_feed_singlerow.view.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference

class FeedsAdapter :
    BaseRecyclerAdapter<FeedData, FeedsAdapter.AdapterViewHolder>() {
    /**
     * Handed to every row in onBindViewHolder and called through safe calls, so a null presenter
     * turns each tap into a no-op apart from local view changes.
     */
    var presenter: HomefeedsPresenter? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(
            R.layout.card_feed_singlerow,
            parent, false
        )

        return AdapterViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val item = getItemAtPosition(position)
        // A null item skips binding entirely, so the recycled row keeps whatever an earlier bind
        // left in it.
        if (item != null) holder.bindData(item, presenter,position)
    }

    /**
     * Adapter View Holder class to bind view
     */
    class AdapterViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Sets all values of a [FeedData] item to the row's UI elements
         */
        @SuppressLint("SetTextI18n")
        fun bindData(
            dat: FeedData,
            presenter: HomefeedsPresenter?, position: Int
        ) {
            // Missing id and like flag fall back to 0, and that 0 is what later reaches the
            // presenter callbacks.
            val postid = dat.id ?: 0
            val isLiked = dat.is_liked ?: 0

            // The count sits in an AtomicReference because the show-comments taps read it when
            // tapped, not at bind time, and the same reference is passed to
            // FeedCommentPostClickListener.
            val total_comment = AtomicReference<Int?>(dat.total_comments)
            if (total_comment.get() == null) {
                total_comment.set(0)
            }


            val thumburl = dat.preview_image ?: ""


            var totolLike = dat.total_likes

            // Reported flag and creator id default to 0 and are wrapped only so
            // FeedDeleteClickListener receives them as references.
            val isReported = AtomicReference<Int?>(dat.is_reported ?: 0)

            val created_user_id = AtomicReference<Int?>(dat.created_by_user_id ?: 0)
            val pic = view.findViewById<ImageView>(R.id.pic)

            if (pic != null) {
                // This view shows the signed-in user's own picture from preferences, not the post
                // author's.
                val imageurl = App.preference?.profile?.user?.profilePicture
                pic.displayImageFromUrl(imageurl)
            }

            view.im_userimage?.displayImageFromUrl(dat.author_picture)


            if (view.image_card != null) view.image_card.visibility = View.VISIBLE
            if (view.im_delete != null) view.im_delete.visibility = View.VISIBLE

            if (view.im_image != null) {

                    // An empty or single-space preview URL falls back to the bundled default
                    // thumbnail.
                    if (thumburl != "" && thumburl != " ") {
                        view.im_image.displayImageFromUrlrectangle(dat.preview_image)
                    } else {
                        view.im_image.setImageResource(R.drawable.default_thumbnail)
                    }

            }
            if (view.tv_desc != null) view.tv_desc.text = dat.plain_text ?: ""
            if (view.tv_desc_expand != null) view.tv_desc_expand.text = dat.plain_text ?: ""
            // Every bind resets the row to show tv_desc and hide tv_desc_expand, so a recycled row
            // does not keep another item's visibility.
            view.tv_desc?.visibility = View.VISIBLE
            view.tv_desc_expand?.visibility = View.GONE
            if (view.tv_username != null) view.tv_username.text = dat?.author_name?.capitalize() ?: "Not available"
            view.tv_comments.setCommentText(total_comment.get())
            view.tv_desc?.setOnClickListener(FeedDescriptionExpandClickListener(view) )
            // Converts the UTC timestamp to local time and shows it as relative time
            dat.created_at?.let {
                try {
                    // Parses the server timestamp as UTC; text in any other shape throws
                    // ParseException, and tv_timeago then keeps its previous text.
                    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    formatter.timeZone = TimeZone.getTimeZone("UTC")
                    val value: Date = formatter.parse(it)
                    // Formatting to local time and parsing back yields the same instant cut down
                    // to whole minutes, because this pattern has no seconds.
                    val dateFormatter = SimpleDateFormat("dd-MM-yyy  hh:mm a")
                    dateFormatter.timeZone = TimeZone.getDefault()
                    val timestring = dateFormatter.format(value)
                    val date: Date = dateFormatter.parse(timestring)
                    // With minute resolution, a post 90 seconds old reads as "1 minute ago".
                    val niceDateStr = DateUtils.getRelativeTimeSpanString(
                        date.time,
                        System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS
                    )
                    view.tv_timeago.text = niceDateStr
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }

            // tv_likeststus holds "1" or "0" as the row's like state, and the like tap reads it
            // instead of dat.is_liked.
            if (isLiked == 1) {
                view.tv_likeststus.text = "1"
                view.likeimage?.setImageResource(R.drawable.heartimage)
            } else {
                view.likeimage?.setImageResource(R.drawable.likeimage)
                view.tv_likeststus?.text = "0"
            }

            view.tv_likecount?.text = totolLike?.toString() ?: "0"
            // Counts of 0 or 1 use the singular label.
            if (totolLike == null || totolLike == 0 || totolLike == 1) {
                view.tv_liketext?.text = "Like"
            } else {
                view.tv_liketext?.text = "Likes"
            }

            // Hides the like layout when the shown count is "0".
            view.tv_likecount.setLikecount(view.likelayout)
            view.likeimage?.setOnClickListener {

                if (view.tv_likeststus?.text.toString() == "1") {
                    view.likeimage?.setImageResource(R.drawable.likeimage)
                    // Unliking parses the shown count and subtracts one, so "3" becomes 2 with the
                    // label "Likes", and "1" becomes 0, which hides the like layout.
                    var prelikecount = view.tv_likecount.text.toString().toInt()
                    prelikecount -= 1
                    view.tv_likecount?.text = prelikecount.toString()

                    if (prelikecount == 0 || prelikecount == 1) {
                        view.tv_liketext?.text = "Like"
                    } else {
                        view.tv_liketext?.text = "Likes"
                    }
                    if (view.tv_likecount?.text.toString() == "0") {
                        view.likelayout?.visibility = View.GONE
                    } else {
                        view.likelayout?.visibility = View.VISIBLE
                    }
                    view.tv_likeststus?.text = "0"
                } else {
                    view.likeimage?.setImageResource(R.drawable.heartimage)
                    // Liking adds one and always shows the layout, so 0 becomes 1 with the
                    // singular label.
                    var prelikecount = view.tv_likecount.text.toString().toInt()
                    prelikecount += 1
                    view.likelayout?.visibility = View.VISIBLE;

                    if (prelikecount == 0 || prelikecount == 1) {
                        view.tv_liketext?.text = "Like"
                    } else {
                        view.tv_liketext?.text = "Likes"
                    }

                    view.tv_likecount?.text = prelikecount.toString()
                    view.tv_likeststus?.text = "1"

                }
                // The presenter is called after the local flip and receives only the post id, not
                // the new state.
                presenter?.likeClicked(postid)

            }



            view.likelayout?.setOnClickListener {
                presenter?.showLikes(postid)
            }

            view.tv_comments?.setOnClickListener {
                // Passes the row position and the comment count as it stands at tap time.
                presenter?.showComments(postid, position, total_comment.get())
            }

            view.im_comment?.setOnClickListener {
                presenter?.showComments(postid, position, total_comment.get())
            }

            view.ed_comments?.setOnClickListener { presenter?.addComments(position) }


            view.im_share?.setOnClickListener()
            {
                // Sharing runs only for a non-null id, whereas the other taps fall back to 0.
                dat.id?.let { it1 -> presenter?.shareURL(it1) }
            }

            // The delete listener gets this holder together with the reported flag and creator id
            // references.
            view.im_delete?.setOnClickListener(
                FeedDeleteClickListener(
                    postid,
                    created_user_id,
                    isReported,
                    this,
                    dat,
                    presenter,
                    position
                )
            )


            view.tv_post?.setOnClickListener(
                FeedCommentPostClickListener(
                    view,
                    postid,
                    total_comment,
                    this,
                    dat,
                    presenter,
                    position
                )
            )

        }


        private fun TextView.setLikecount(likelayout: LinearLayout) {
            // Only the exact text "0" hides the layout; any other text, even empty, shows it.
            if (this?.text.toString() == "0") {
                likelayout?.visibility = View.GONE
            } else {
                likelayout?.visibility = View.VISIBLE
            }
        }

        /**
         * A null count leaves the view unchanged, 0 hides it, 1 uses the singular wording, and 5
         * gives "View all 5 Comments".
         */
        fun TextView?.setCommentText(total_comment: Int?) {
            if (total_comment != null) {
                if (total_comment == 0)
                    this?.visibility = View.GONE
                else {
                    this?.visibility = View.VISIBLE
                    if (total_comment == 1)
                        this?.text = "View 1 Comment..."
                    else
                        this?.text = "View all $total_comment Comments"
                }
            }


        }
    }
}
