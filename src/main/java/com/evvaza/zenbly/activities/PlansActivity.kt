/*
 * Shows a gym's plans and packs in two lists. onCreate builds the presenter, attaches this screen
 * as its view and gives it to both adapters. It then shows a shimmer placeholder and requests
 * plans and packs using the gym id from the stored profile. The presenter answers through
 * showPlans and showPacks, and row taps come back through showDetails and showPackDetails, which
 * open detail screens.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.PackRecyclerAdapter
import com.evvaza.zenbly.adapters.PlansRecyclerAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.packsandplans.PacksModel
import com.evvaza.zenbly.models.packsandplans.PlansModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.PlansAndPacksPresenter
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.activity_plans.*

class PlansActivity : BaseActivity(), PlansAndPacksPresenter.PlansAndPacksView {

    // Nullable but assigned in onCreate just before the !! uses below, which depend on that order.
    private var presenter: PlansAndPacksPresenter? = null
    private val plansAdapter = PlansRecyclerAdapter()
    private val packsAdapter = PackRecyclerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans)
        setupToolbar()
        displayBackNavigationcustom()
        appbar.outlineProvider = null

        presenter = PlansAndPacksPresenter(this)
        presenter?.attachView(this)

        recyclerview_plans.layoutManager = LinearLayoutManager(this)
        recyclerview_packs.layoutManager = LinearLayoutManager(this)

        // Both adapters get the presenter before any data arrives, so their row taps can reach it.
        plansAdapter.setPresenter(presenter!!)
        packsAdapter.presenter = presenter!!

        // Null when no profile or gym id is stored; the null is passed unchanged to both requests.
        val gymid = App.preference?.profile?.gymId
        // The shimmer stays until showPlans hides it; showPacks never touches it, so packs can
        // load while the placeholder is still visible.
        plan_shimmer.visibility = View.VISIBLE
        plan_layout.visibility = View.GONE
        plan_shimmer.startShimmerAnimation()
        presenter?.getPlans(gymid)
        presenter?.getPacks(gymid)
    }


    override fun showpaymentstatus(message: String) {

    }

    override fun showupcomingsuggestion() {

    }

    override fun showPlans(plans: List<PlansModel>) {
        plan_shimmer.visibility = View.GONE
        plan_layout.visibility = View.VISIBLE
        plan_shimmer.stopShimmerAnimation()
        // An empty list shows the no-data label, yet the adapter still receives it, which clears
        // any earlier rows.
        if(plans.size==0){
            tv_plan_nodata.visibility = View.VISIBLE
        } else {
            tv_plan_nodata.visibility = View.GONE
        }
        plansAdapter.setArrayList(plans)
        // The adapter is attached to the list when results arrive rather than in onCreate.
        recyclerview_plans.adapter = plansAdapter
        plansAdapter.notifyDataSetChanged()
    }

    override fun showPacks(packs: List<PacksModel>) {
        if(packs.size==0){
            tv_pack_nodata.visibility = View.VISIBLE
        } else {
            tv_pack_nodata.visibility = View.GONE
        }
        packsAdapter.setArrayList(packs)
        recyclerview_packs.adapter = packsAdapter
        packsAdapter.notifyDataSetChanged()
    }

    override fun showPackDetails(position: Int, packid: Int?) {
        val bundle = Bundle()
        bundle.putInt("position", position)
        // The "packid" key is omitted when the id is null, so the detail screen must handle its
        // absence.
        if (packid != null) {
            bundle.putInt("packid", packid)
        }
        start(PackDetailsActivity::class.java, bundle)
    }

    override fun showDetails(position: Int, planid: Int?) {
        val bundle = Bundle()
        bundle.putInt("position", position)
        if (planid != null) {
            bundle.putInt("planid", planid)
        }
        start(PlanDetailsActivity::class.java, bundle)
    }

    // Required by the view interface; this screen takes no action for this callback.
    override fun showpopup() {

    }

    override fun showaddcard(message: String) {

    }

    override fun showplanupgraded() {

    }

    override fun showPaymentNotification(msgfromresponse: String?) {

    }

    override fun dismissbottomsheet() {

    }

    override fun latesthealthdata() {

    }

    override fun status() {

    }

    override fun homedata(data: Member) {

    }

    override fun onAddPlanClicked(pack: PacksModel, clicked: String, position: Int) {

    }

    override fun onAddPlanClicked1(plan: PlansModel) {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()
    }

}
