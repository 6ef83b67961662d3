package com.evvaza.zenbly.activities

import android.os.Bundle
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ViewPagerAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.fragments.GooglefitMeasurmentFragment
import com.evvaza.zenbly.fragments.GooglefitVitalsFragment
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.HealthFragmentPresenter
import com.evvaza.zenbly.utils.toAmericanDate
import kotlinx.android.synthetic.main.activity_googlefit.*
import java.util.Date

class GooglefitActivity : BaseActivity(), HealthFragmentPresenter.HealthFragmentView {

    lateinit var presenter: HealthFragmentPresenter
    private val measurmentFragment = GooglefitMeasurmentFragment()
    private val vitalsFragment = GooglefitVitalsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_googlefit)
        setupToolbar()
        displayBackNavigation()

        presenter = HealthFragmentPresenter(this)
        presenter.attachView(this)

        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(measurmentFragment, "Activity")
        adapter.addFragment(vitalsFragment, "Vitals")
        googlefit_viewpager.adapter = adapter
        googlefit_tabs.setupWithViewPager(googlefit_viewpager)

        // the vitals tab saves and pre-fills for today's date
        val date = Date().toAmericanDate()
        App.preference?.healthdata_date = date
        presenter.getHealthDate(App.preference?.profile?.gymId, date)
    }

    override fun showHealthData(date: String?) {
        vitalsFragment.resetData()
    }

    override fun showhealthsuccess() {
    }

    override fun showhealthfailed() {
    }

    override fun healthdatafailed() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun homedata(data: Member) {
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }
}
