/*
 * Handles a tap on the post-comment button. It reads and trims the comment field and sends
 * non-blank text to the presenter. It then clears the field and raises the shared comment count
 * shown in the row; blank input only shows a toast.
 */
package com.evvaza.zenbly.adapters

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.evvaza.zenbly.R
import com.evvaza.zenbly.models.feeds.FeedData
import com.evvaza.zenbly.presenters.HomefeedsPresenter
import java.util.concurrent.atomic.AtomicReference

internal class FeedCommentPostClickListener(
    private val root: View,
    private val id: Int?,
    private val comment_count: AtomicReference<Int?>,
    private val holder: FeedsAdapter.AdapterViewHolder,
    private val item: FeedData,
    private val presenter: HomefeedsPresenter?,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        val text = root.findViewById<EditText>(R.id.ed_comments).text.toString().trim()

        if (text.isNotEmpty()) {
            presenter?.commentFeed(id, text)

            root.findViewById<EditText>(R.id.ed_comments).text.clear()
            // If the shared count holds null, plus(1) also gives null, so the count stays null
            // instead of becoming 1.
            comment_count.set(comment_count.get()?.plus(1))
            // with(holder) puts the holder in scope so setCommentText can be called on the row's
            // comment TextView.
            with(holder) { root.findViewById<TextView>(R.id.tv_comments).setCommentText(comment_count.get()) }

        } else {
            Toast.makeText(root.context, "Please add comment", Toast.LENGTH_LONG).show()
        }
    }

}
