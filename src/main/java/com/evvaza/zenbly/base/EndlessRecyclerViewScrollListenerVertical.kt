/*
 * Passes only downward scrolls (dy > 0) to the endless-scroll base, so upward scrolls and the
 * zero-delta calls RecyclerView makes after layout never reach its logic.
 */
package com.evvaza.zenbly.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessRecyclerViewScrollListenerVertical(layoutManager: LinearLayoutManager) :
    EndlessRecyclerViewScrollListener(layoutManager) {

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0) super.onScrolled(view, dx, dy)
    }
}
