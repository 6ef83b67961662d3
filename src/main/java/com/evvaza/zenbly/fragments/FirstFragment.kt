/*
 * Builds up to three month tabs from the first entry of App.preference.analyticsgraph and shows a
 * FirstMeasurementMonth1Fragment in the fr1 container below them. onCreateView keeps the tab bar
 * and the container in fields. initActions fills the tabs and then starts listening for selection.
 * Each selection writes the tab position into App.preference.graph1index before a fresh month
 * fragment replaces the old one.
 */
package com.evvaza.zenbly.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.Member

class FirstFragment : BaseFragment() {

    /**
     * Set in onCreateView; the casts there fail if the layout lacks fr1 or tab_months1.
     */
    var simpleFrameLayout: FrameLayout? = null
    var tabLayout: TabLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_first, container, false)
        simpleFrameLayout = view.findViewById<View>(R.id.fr1) as FrameLayout
        tabLayout = view.findViewById<View>(R.id.tab_months1) as TabLayout
        return view
    }

    override fun getLayout() = R.layout.fragment_first
    override fun showpopup() {}
    override fun latesthealthdata() {}
    override fun showupcomingsuggestion() {}
    override fun setData() {}
    override fun homedata(member: Member) {}

    override fun initActions() {
        // Tabs are added before the listener exists, so adding them fires no selection callback;
        // setupTabs loads the first month itself.
        setupTabs()

        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                // Positions above 2 are ignored, which matches the three tabs at most that
                // setupTabs adds.
                when (tab.position) { //FYI, tab.getPosition() will also work
                    0 -> {
                        App.preference?.graph1index = 0
                        setUpFragment()
                    }
                    1 -> {
                        App.preference?.graph1index = 1
                        setUpFragment()
                    }
                    2 -> {
                        App.preference?.graph1index = 2
                        setUpFragment()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

        })
    }

    private fun setUpFragment() {
        // A new instance is created on every call, and replace drops whatever fragment fr1 held;
        // commit applies the change asynchronously.
        val monthFragment: Fragment = FirstMeasurementMonth1Fragment()
        val manager = childFragmentManager
        val transaction = manager?.beginTransaction()
        transaction?.replace(R.id.fr1, monthFragment)
        transaction?.commit()
    }

    private fun setupTabs() {
        // Counts the months of the first graph entry; a null store, list or monthdata counts as
        // zero. When analyticsgraph is present it must hold at least one entry, since get(0) is
        // not guarded.
        val analyticsSize = App.preference?.analyticsgraph?.get(0)?.monthdata?.size?:0

        // With no months, this returns before the index reset and the fragment load, so fr1 stays
        // empty.
        if (analyticsSize == 0) {
            return
        } else if (analyticsSize == 1) {
            var tab1 = tabLayout?.newTab()
            // A blank month name skips shortening, since get3Monthname needs a space-separated
            // name.
            var firstmonth2 = App.preference?.analyticsgraph?.get(0)?.monthdata?.get(0)?.monthname?:""
            if (firstmonth2 != "") {
                firstmonth2 = get3Monthname(firstmonth2)
            }
            tab1?.text = firstmonth2
            if (tab1 != null) {
                tabLayout?.addTab(tab1)
            }
        } else if (analyticsSize == 2) {

            var tab1 = tabLayout?.newTab()
            var firstmonth2 = App.preference?.analyticsgraph?.get(0)?.monthdata?.get(0)?.monthname?:""
            if (firstmonth2 != "") {
                firstmonth2 = get3Monthname(firstmonth2)
            }
            tab1?.text = firstmonth2
            if (tab1 != null) {
                tabLayout?.addTab(tab1)
            }

            var tab2 = tabLayout?.newTab()
            var secondmonth2 = App.preference?.analyticsgraph?.get(0)?.monthdata?.get(1)?.monthname?:""
            if (secondmonth2 != "") {
                secondmonth2 = get3Monthname(secondmonth2)
            }
            tab2?.text = secondmonth2
            if (tab2 != null) {
                tabLayout?.addTab(tab2)
            }

        } else if (analyticsSize == 3) {

            var tab1 = tabLayout?.newTab()
            var firstmonth2 = App.preference?.analyticsgraph?.get(0)?.monthdata?.get(0)?.monthname?:""
            if (firstmonth2 != "") {
                firstmonth2 = get3Monthname(firstmonth2)
            }
            tab1?.text = firstmonth2
            if (tab1 != null) {
                tabLayout?.addTab(tab1)
            }

            var tab2 = tabLayout?.newTab()
            var secondmonth2 = App.preference?.analyticsgraph?.get(0)?.monthdata?.get(1)?.monthname?:""
            if (secondmonth2 != "") {
                secondmonth2 = get3Monthname(secondmonth2)
            }
            tab2?.text = secondmonth2
            if (tab2 != null) {
                tabLayout?.addTab(tab2)
            }

            var tab3 = tabLayout?.newTab()
            var thirdmonth2 = App.preference?.analyticsgraph?.get(0)?.monthdata?.get(2)?.monthname?:""
            if (thirdmonth2 != "") {
                thirdmonth2 = get3Monthname(thirdmonth2)
            }
            tab3?.text = thirdmonth2
            if (tab3 != null) {
                tabLayout?.addTab(tab3)
            }
        }
        // Reached for one to three months, and also for four or more; in that case no tabs are
        // added, but the first month is still selected and loaded.
        App.preference?.graph1index = 0
        setUpFragment()
    }

    /**
     * Keeps the first three characters of the first word plus the second word, so "October"
     * followed by a word W becomes "Oct W". The name must contain a space and a first word of at
     * least three characters, or the index and substring calls throw; any words after the second
     * are dropped.
     */
    private fun get3Monthname(firstmonth: String): String {
        val afterspliting: List<String> = firstmonth.split(" ")
        val name = afterspliting[0].substring(0,3)
        return name+ " "+ afterspliting[1]
    }
}
