/*
 * Shows a row of up to three month tabs, built from the second entry of the stored analytics graph
 * list, and hosts a child graph fragment below them in the fr2 container. onCreateView inflates
 * the layout and keeps the frame and tab views in fields that setupTabs and the tab listener use
 * later. initActions first builds the tabs, stores index 0 in the shared preference graph2index
 * and shows the child fragment, and only then registers the listener. Each later tab selection
 * writes the tab position to graph2index and replaces the child fragment with a new instance.
 */
package com.evvaza.zenbly.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.tabs.TabLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.Member

class SecondFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v = inflater.inflate(R.layout.fragment_secondd, container, false)

        // Both fields stay null until this runs, and every later use goes through ?., so calls
        // made before inflation do nothing.
        simpleFrameLayout = v.findViewById<View>(R.id.fr2) as FrameLayout
        tabLayout = v.findViewById<View>(R.id.tab_months2) as TabLayout

        return v
    }

    var simpleFrameLayout: FrameLayout? = null
    var tabLayout: TabLayout? = null

    override fun getLayout(): Int {
        return R.layout.fragment_secondd

    }

    override fun setData() {
    }

    override fun initActions() {
        setupTabs()
        // The listener is registered after setupTabs, so the automatic selection of the first
        // added tab never reaches it; that is why setupTabs sets the index and shows the fragment
        // itself.
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab positions map one-to-one to graph2index values, and a position outside 0 to
                // 2 changes nothing.
                when (tab.position) {
                    0 -> {
                        App.preference?.graph2index = 0
                        setUpFragment()
                    }
                    1 -> {
                        App.preference?.graph2index = 1
                        setUpFragment()
                    }
                    2 -> {
                        App.preference?.graph2index = 2
                        setUpFragment()
                    }

                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Reselecting the current tab does nothing, so the graph that is shown is not rebuilt.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Each call builds a fresh child fragment and replaces whatever fr2 holds. The child gets no
     * arguments; only graph2index in preferences differs between calls.
     */
    private fun setUpFragment() {

        val fragment = SecondMeasurementMonth1Fragment()
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager?.beginTransaction()
        fragmentTransaction?.replace(R.id.fr2, fragment)
        fragmentTransaction?.commit()

    }

    private fun setupTabs() {
        // A missing preference, graph list or month list counts as size 0. In that case no tabs
        // are added and no child fragment is shown.
        val size = App.preference?.analyticsgraph?.get(1)?.monthdata?.size ?: 0
        if (size != 0) {
            // Sizes 1 to 3 add that many tabs in month order. A larger size matches no branch, so
            // no tabs are added, but the child fragment below is still shown.
            when (size) {
                1 -> {
                    val tab1 = tabLayout?.newTab()
                    var first: String =
                        App.preference?.analyticsgraph?.get(1)?.monthdata?.get(0)?.monthname ?: ""
                    // An empty month name skips shortening and becomes empty tab text.
                    if (first != "") {
                        first = get3Monthname(first) ?: ""
                    }
                    tab1?.text = first
                    if (tab1 != null) tabLayout?.addTab(tab1)

                }
                2 -> {
                    val tab1 = tabLayout?.newTab()
                    var first: String =
                        App.preference?.analyticsgraph?.get(1)?.monthdata?.get(0)?.monthname ?: ""
                    if (first != "") {
                        first = get3Monthname(first) ?: ""
                    }
                    tab1?.text = first
                    if (tab1 != null) tabLayout?.addTab(tab1)

                    val tab2 = tabLayout?.newTab()
                    var second: String =
                        App.preference?.analyticsgraph?.get(1)?.monthdata?.get(1)?.monthname ?: ""
                    if (second != "") {
                        second = get3Monthname(second) ?: ""
                    }
                    tab2?.text = second
                    if (tab2 != null) tabLayout?.addTab(tab2)

                }

                3 -> {
                    val tab1 = tabLayout?.newTab()
                    var first: String =
                        App.preference?.analyticsgraph?.get(1)?.monthdata?.get(0)?.monthname ?: ""
                    if (first != "") {
                        first = get3Monthname(first) ?: ""
                    }
                    tab1?.text = first
                    if (tab1 != null) tabLayout?.addTab(tab1)

                    val tab2 = tabLayout?.newTab()
                    var second: String =
                        App.preference?.analyticsgraph?.get(1)?.monthdata?.get(1)?.monthname ?: ""
                    if (second != "") {
                        second = get3Monthname(second) ?: ""
                    }
                    tab2?.text = second
                    if (tab2 != null) tabLayout?.addTab(tab2)

                    val tabThree = tabLayout?.newTab()
                    var third: String =
                        App.preference?.analyticsgraph?.get(1)?.monthdata?.get(2)?.monthname ?: ""
                    if (third != "") {
                        third = get3Monthname(third) ?: ""
                    }
                    tabThree?.text = third
                    if (tabThree != null) tabLayout?.addTab(tabThree)
                }
            }
            // This runs for any non-zero size, so the first graph is shown even though no
            // selection event fires.
            App.preference?.graph2index = 0
            setUpFragment()
        }
    }

    // Shortens "Month Year" to the first three letters of the month plus the year
    private fun get3Monthname(firstmonth: String): String? {
        // Only the first two space-separated words are used. The first is cut to three characters
        // and the second is appended unchanged, so "October" becomes "Oct" followed by the same
        // second word.
        val list = firstmonth.split(" ")
        val firstmonth = list.get(0)
        val month = firstmonth.substring(0, 3)
        return month + " " + list.get(1)
    }

    override fun homedata(data: Member) {
    }

    override fun showupcomingsuggestion() {
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }
}
