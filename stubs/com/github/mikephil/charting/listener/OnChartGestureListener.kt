// Stand-in for MPAndroidChart's OnChartGestureListener (not served by the registry): the app only reads it.
package com.github.mikephil.charting.listener

interface OnChartGestureListener
