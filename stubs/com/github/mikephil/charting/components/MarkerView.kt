// Stand-in for MPAndroidChart's MarkerView (not served by the registry): a RelativeLayout holding the given layout.
package com.github.mikephil.charting.components

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout

open class MarkerView(context: Context?, layoutResource: Int) : RelativeLayout(context) {
    init {
        LayoutInflater.from(context).inflate(layoutResource, this)
    }
}
