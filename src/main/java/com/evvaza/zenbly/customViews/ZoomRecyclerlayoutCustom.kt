package com.evvaza.zenbly.customViews

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Linear layout manager that scales every child by how far its center sits from the middle of the
 * list along the scroll axis. It rescales at layout time and after every scroll.
 */
class ZoomRecyclerlayoutCustom : LinearLayoutManager {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    ) {
    }

    /* The fraction by which each child will shrink at most */
    private val mShrinkAmount = 0.45f
    /* The distance from the center (i.e. the main list's center) at which children should start to shrink */
    private val mShrinkDistance = 0.9f

    /**
     * Scaling here as well as in scrolling means children are already sized on first display and
     * after data changes, before any scroll happens.
     */
    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    /**
     * Example with a height of 1000: mainAxis is 500 and shrinkDistance is 450. A child centered
     * at 500 gets 1.0, one at 725 gets 1 - 0.45 * 225 / 450 = 0.775, and one at 950 or beyond gets
     * 0.55.
     */
    private fun scaleChildren() {
        // Calculate the point along the list's orientation from the parent that we'll base the scaling off of
        val mainAxis = (if (orientation == VERTICAL) height else width) / 2.0f
        // Shrink distance is equal to this fraction of half the recycler view's length along that axis
        val shrinkDistance = mShrinkDistance * mainAxis
        // Loop through all of the child views in the recycerview
        var i = 0
        val childCount = childCount
        while (i < childCount) {
            val child = getChildAt(i)!!
            // Calculate the center of the child
            val childCenter = if (orientation == VERTICAL) (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.0f
                else (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0f
            // Here be maths. Basically if the child is in the center of the list, then childToCenterDiff
            // will equal zero, resulting in a scale value of one. However, if the child is at the very edge
            // of the screen (or presumably off screen), then the childToCenterDiff will equal
            // shrinkDistance. This results in a zoomFactor of (1.0f - shrinkAmount, i.e. 0.55f).
            // Of course, it's very unlikely that childToCenterDiff will ever be this high, hence the
            // zoomFactor will always be in the range [0.55f, 1.0f)
            val childToCenterDiff = Math.abs(mainAxis - childCenter)
            // Capping the distance at shrinkDistance keeps the scale at or above 0.55 for children
            // far off center. shrinkDistance is the divisor, so this needs a non-zero size on the
            // main axis.
            val zoomFactor = 1.0f - mShrinkAmount * Math.min(shrinkDistance, childToCenterDiff) / shrinkDistance
            // View scale only changes drawing, not layout bounds. The decorated edges read on the
            // next pass are therefore still the unscaled ones, so scales never compound.
            child.scaleX = zoomFactor
            child.scaleY = zoomFactor
            i++
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        if (orientation == VERTICAL) {
            val parentHeight = height
            // Super scrolls first so that the centers read below are the post-scroll positions.
            // The returned amount is what super consumed.
            val scrolled = super.scrollVerticallyBy(dy, recycler, state)
            // Calculate the vertical point from the parent that we'll base the scaling off of
            val mainAxis = parentHeight / 2.0f
            // Shrink distance is equal to this fraction of half the height of the recycler view
            val shrinkDistance = mShrinkDistance * mainAxis
            // Smallest scale of the views in the recyclerview
            val scaleRange = 1f - mShrinkAmount
            var i = 0
            val childCount = childCount
            while (i < childCount) {
                val child = getChildAt(i)!!
                // Calculate the center of the child
                val childCenter = (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.0f
                // Here be maths. Basically if the child is in the center of the list, then childToCenterDiff
                // will equal zero, resulting in a scale value of one. However, if the child is at the very edge
                // of the screen (or presumably off screen), then the childToCenterDiff will equal
                // shrinkDistance. This results in a zoomFactor of (1.0f - shrinkAmount, i.e. 0.55f).
                // Of course, it's very unlikely that childToCenterDiff will ever be this high, hence the
                // zoomFactor will always be in the range [0.55f, 1.0f]
                val childToCenterDiff = Math.min(shrinkDistance, Math.abs(mainAxis - childCenter))
                val startimportantvalue = 0.0f
                val toimportantvalue = shrinkDistance
                val startvalue = 1.0f
                val tovalue = scaleRange
                // Linear map from distance 0..shrinkDistance onto scale 1.0..0.55, matching the
                // formula in scaleChildren. For example, a distance of 225 out of 450 gives -0.45
                // * 0.5 + 1 = 0.775.
                val zoomFactor =
                    ((tovalue - startvalue) * (childToCenterDiff - startimportantvalue) / (toimportantvalue - startimportantvalue)) + startvalue
                child.scaleX = zoomFactor
                child.scaleY = zoomFactor
                i++
            }
            return scrolled
        }
        // In horizontal orientation no vertical movement is reported and no child is rescaled.
        return 0
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        if (orientation == HORIZONTAL) {
            val parentWidth = width
            // Same steps as scrollVerticallyBy, measured along x with the width instead of the
            // height.
            val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
            // Calculate the horizontal point from the parent that we'll base the scaling off of
            val mainAxis = parentWidth / 2.0f
            // Shrink distance is equal to this fraction of half the width of the recycler view
            val shrinkDistance = mShrinkDistance * mainAxis
            // Smallest scale of the views in the recyclerview
            val scaleRange = 1f - mShrinkAmount
            var i = 0
            val childCount = childCount
            while (i < childCount) {
                val child = getChildAt(i)!!
                // Calculate the center of the child
                val childCenter = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0f
                // Here be maths. Basically if the child is in the center of the list, then childToCenterDiff
                // will equal zero, resulting in a scale value of one. However, if the child is at the very edge
                // of the screen (or presumably off screen), then the childToCenterDiff will equal
                // shrinkDistance. This results in a zoomFactor of (1.0f - shrinkAmount, i.e. 0.55f).
                // Of course, it's very unlikely that childToCenterDiff will ever be this high, hence the
                // zoomFactor will always be in the range [0.55f, 1.0f]
                val childToCenterDiff = Math.min(shrinkDistance, Math.abs(mainAxis - childCenter))
                val startimportantvalue = 0.0f
                val toimportantvalue = shrinkDistance
                val startvalue = 1.0f
                val tovalue = scaleRange
                val zoomFactor =
                    ((tovalue - startvalue) * (childToCenterDiff - startimportantvalue) / (toimportantvalue - startimportantvalue)) + startvalue
                child.scaleX = zoomFactor
                child.scaleY = zoomFactor
                i++
            }
            return scrolled
        }
        return 0
    }
}
