// Stand-in for MPAndroidChart's ILineDataSet (not served by the registry).
package com.github.mikephil.charting.interfaces.datasets

interface ILineDataSet {
    val label: String
    val entryCount: Int
}
