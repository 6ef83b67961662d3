/*
 * On tap, hides the short description and shows the expanded one in the same row; a missing view
 * is skipped by the safe calls.
 */
package com.evvaza.zenbly.adapters

import android.view.View
import android.widget.TextView
import com.evvaza.zenbly.R

internal class FeedDescriptionExpandClickListener(private val root: View) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        root.findViewById<TextView>(R.id.tv_desc)?.visibility = View.GONE
        root.findViewById<TextView>(R.id.tv_desc_expand)?.visibility = View.VISIBLE
    }

}
