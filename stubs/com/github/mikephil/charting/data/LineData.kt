// Stand-in for MPAndroidChart's LineData (not served by the registry).
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineData(val dataSets: List<ILineDataSet>)
