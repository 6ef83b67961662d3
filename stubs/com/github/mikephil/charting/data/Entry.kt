// Stand-in for MPAndroidChart's Entry (not served by the registry).
package com.github.mikephil.charting.data

class Entry(val x: Float, val y: Float)
