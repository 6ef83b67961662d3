/*
 * Passes a tap on the delete control to the presenter's deleteFeed with the feed id, the adapter
 * position and the item. The creator id and reported flag are read from shared references at click
 * time, and null values for them are sent as 0.
 */
package com.evvaza.zenbly.adapters

import android.view.View
import com.evvaza.zenbly.models.feeds.FeedData
import com.evvaza.zenbly.presenters.HomefeedsPresenter
import java.util.concurrent.atomic.AtomicReference

internal class FeedDeleteClickListener(
    private val id: Int?,
    private val created_by_user_id: AtomicReference<Int?>,
    private val is_reported: AtomicReference<Int?>,
    private val holder: FeedsAdapter.AdapterViewHolder,
    private val item: FeedData,
    private val presenter: HomefeedsPresenter?,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        // Without a feed id there is nothing to delete, so the tap is ignored.
        if (id != null) {
            presenter?.deleteFeed(
                id,
                position,
                created_by_user_id.get() ?: 0,
                is_reported.get() ?: 0,
                item
            )
        }
    }

}
