// Stand-in for MPAndroidChart's Legend (not served by the registry).
package com.github.mikephil.charting.components

class Legend : ComponentBase()
