/*
 * Builds month tabs from the third entry of the stored analytics graph list and shows a month
 * fragment below them in fr3. initActions first runs setupTabs, which adds the tabs, sets
 * graph3index to 0 and loads the fragment, and only then attaches the selection listener. Each
 * selected tab writes its position to App.preference.graph3index before a new fragment replaces
 * the old one.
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

class ThirddFragment:BaseFragment() {

    /**
     * Both views are set in onCreateView, and setupTabs and setUpFragment depend on them, so
     * onCreateView must run before initActions.
     */
    var simpleFrameLayout:FrameLayout?=null
    var tabLayout:TabLayout?=null
    override fun showpopup() {
    }

    override fun setData() {
    }

    override fun initActions() {
        setupTabs()


        // The listener is added after setupTabs, so the tabs added there never reach it.
        tabLayout?.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {


                // Positions 0 to 2 match the at most three tabs, and any other position does
                // nothing.
                when(tab.position)
                {

                    0 ->{
                        App.preference?.graph3index = 0
                        setUpFragment()
                    }
                    1 ->{
                        App.preference?.graph3index = 1
                        setUpFragment()
                    }
                    2 ->{
                        App.preference?.graph3index = 2
                        setUpFragment()
                    }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })


    }
    /**
     * Each call commits a new fragment in place of whatever fr3 holds, and commit only schedules
     * the swap.
     */
    private  fun setUpFragment()
    {
        val fn= ThirdMeasurementMonth1Fragment()
        val ft=childFragmentManager.beginTransaction()
        ft?.replace(R.id.fr3,fn)
        ft?.commit()
    }
    private fun setupTabs()
    {
        val analyticsdata=App.preference?.analyticsgraph

        // A null preference, list or monthdata counts as 0 through the elvis.
        val monthcount=analyticsdata?.get(2)?.monthdata?.size?:0


        // With no months there are no tabs and no fragment, and graph3index keeps its old value.
        if(monthcount==0)
        {
            return
        }
        // One to three months give that many tabs in list order; a larger count adds no tabs but
        // still falls through and loads the fragment.
        if(monthcount==1)
        {
            // A missing name is left blank instead of being shortened.
            var firstmonth=App.preference?.analyticsgraph?.get(2)?.monthdata?.get(0)?.monthname?:""

            if(firstmonth!="") {
                firstmonth = get3Monthname(firstmonth)


            }

            val tab= tabLayout?.newTab()
            tab?.text = firstmonth
            tabLayout?.addTab(tab!!)
        }

        else if(monthcount==2)
        {
            val tab= tabLayout?.newTab()

            var firstmonth=App.preference?.analyticsgraph?.get(2)?.monthdata?.get(0)?.monthname?:""


            if(firstmonth!="") {
                firstmonth = get3Monthname(firstmonth)

                }
            tab?.text = firstmonth
            tabLayout?.addTab(tab!!)

            val tab1= tabLayout?.newTab()
            var secondmonth=App.preference?.analyticsgraph?.get(2)?.monthdata?.get(1)?.monthname?:""

            if(secondmonth!="")
            {
                secondmonth=get3Monthname(secondmonth)

                }

            tab1?.text =secondmonth
            tabLayout?.addTab(tab1!!)
        }

        else if(monthcount==3)
        {
            val tab= tabLayout?.newTab()

            var firstmonth=App.preference?.analyticsgraph?.get(2)?.monthdata?.get(0)?.monthname?:""


            if(firstmonth!="") {
                firstmonth = get3Monthname(firstmonth)

            }
            tab?.text = firstmonth
            tabLayout?.addTab(tab!!)

            val tab1= tabLayout?.newTab()

            var secondmonth=App.preference?.analyticsgraph?.get(2)?.monthdata?.get(1)?.monthname?:""


            if(secondmonth!="") {
                secondmonth = get3Monthname(secondmonth)

                }


            tab1?.text = secondmonth
            tabLayout?.addTab(tab1!!)


            val tab2= tabLayout?.newTab()
            var thirdmonth=App.preference?.analyticsgraph?.get(2)?.monthdata?.get(2)?.monthname?:""


            if(thirdmonth!="") {
                thirdmonth = get3Monthname(thirdmonth)

            }
            tab2?.text = thirdmonth
            tabLayout?.addTab(tab2!!)
        }


        // Reset so the stored index matches the first tab before the fragment loads.
        App.preference?.graph3index = 0
        setUpFragment()

    }
    // Shortens "Month Year" to the first three letters of the month followed by the year
    private fun get3Monthname(firstmonth:String):String
    {
        // Needs a space before the year and at least three letters before it, so "September 2021"
        // splits into two parts and becomes "Sep 2021".
        val arr=firstmonth.split(" ")
        val month=arr[0].substring(0,3)
        return month+" "+arr[1]
    }
    override fun showupcomingsuggestion() {
    }

    override fun latesthealthdata() {
    }

    override fun homedata(data: Member) {

    }

    override fun getLayout(): Int {

        return R.layout.fragment_thirdd

    }



    /**
     * Inflates fragment_thirdd directly and caches the container and the tab bar.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_thirdd, container, false)


        simpleFrameLayout = view.findViewById(R.id.fr3) as FrameLayout
        tabLayout = view.findViewById(R.id.tab_months3) as TabLayout
        return view
    }


}
