/*
 * Chart marker built from a layout resource, adding nothing to MarkerView.
 */
package com.evvaza.zenbly.customViews

import android.content.Context
import com.github.mikephil.charting.components.MarkerView

class MyMarkerView(context: Context?, layoutResource: Int) : MarkerView(context, layoutResource)
