/*
 * Lists plans and packs fetched by the presenter and turns the user's choice into a checkout URL
 * that opens PaymentwebviewActivity. onCreate shows a shimmer placeholder and asks for both lists;
 * showPlans hides the placeholder, while showPacks only fills its list. When an item is chosen,
 * showDetails or showPackDetails builds the success and failure return addresses from domain and
 * gymid and asks the presenter for a payment URL. The presenter answers through
 * showPaymenturlsuccess, which starts the WebView and finishes this screen, or
 * showPaymenturlFailed, which brings the list back.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.PackAdapter
import com.evvaza.zenbly.adapters.PlansAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.packsandplans.PacksListModel
import com.evvaza.zenbly.models.packsandplans.PlansListModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.PlanpacklistPresenter
import com.evvaza.zenbly.utils.getEnvironment
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.activity_plans.*

class PlanPackActivity : BaseActivity(), PlanpacklistPresenter.PlansAndPackslistView {

    private var presenter: PlanpacklistPresenter? = null
    private val plansAdapter = PlansAdapter()
    private val packsAdapter = PackAdapter()
    // Read once in onCreate and put into the success address; a null value appears there as the
    // text "null".
    var gymid: String? = null
    var domain = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans)
        appbar.outlineProvider = null

        presenter = PlanpacklistPresenter(this)
        presenter!!.attachView(this)

        recyclerview_plans.layoutManager = LinearLayoutManager(this)
        recyclerview_packs.layoutManager = LinearLayoutManager(this)

        // Both adapters get the same presenter that is attached to this view, set before either
        // list is requested.
        plansAdapter.setPresenter(presenter!!)
        packsAdapter.presenter = presenter!!

        // The shimmer covers the layout until showPlans runs; showPacks does not hide it, so the
        // plan response alone ends the loading state.
        plan_shimmer?.visibility = View.VISIBLE
        plan_layout?.visibility = View.GONE
        plan_shimmer?.startShimmerAnimation()

        domain = getEnvironment().domain ?: ""
        gymid = App.preference?.gymid

        presenter!!.getPlans()
        presenter!!.getPacks()
    }

    override fun showDetails(position: Int, planid: Int?, price: String?) {
        val planid = planid.toString()
        val price = price!!.toDouble()
        val leadid = App.preference?.lead?.leadid?.toInt()
        // With gymid "12" the success address ends in "auth/registeration-success/12/mobile"; the
        // failure address carries no gym id.
        val successurl = domain + "auth/registeration-success/" + gymid + "/mobile"
        val failedurl = domain + "auth/registeration-failed/" + "mobile"
        // Only when a lead id is stored is the shimmer shown and a payment URL requested;
        // otherwise the tap does nothing.
        leadid?.let {
            plan_shimmer.visibility = View.VISIBLE
            plan_layout.visibility = View.GONE
            plan_shimmer.startShimmerAnimation()
            // Plans send "plan" and "weekly" in these positions; packs send "pack" and an empty
            // string.
            presenter?.getPaymenturl(planid, price, "plan", it, successurl, "weekly", failedurl)
        }

    }

    override fun showPacks(packs: List<PacksListModel>) {
        if (packs.size == 0) {
            tv_pack_nodata?.visibility = View.VISIBLE
        } else {
            tv_pack_nodata?.visibility = View.GONE
        }
        // The adapter is attached and refreshed on every call, which also covers the first load
        // when no adapter was set yet.
        packsAdapter.setArrayList(packs)
        if (recyclerview_packs != null) {
            recyclerview_packs.adapter = packsAdapter
            packsAdapter.notifyDataSetChanged()
        }

    }

    override fun showPackDetails(position: Int, packid: Int?, price: String?) {
        val packid = packid.toString()
        val price = price!!.toDouble()
        val leadid = App.preference?.lead?.leadid?.toInt()
        val successurl = domain + "auth/registeration-success/" + gymid + "/mobile"
        val failedurl = domain + "auth/registeration-failed/" + "mobile"

        plan_shimmer?.visibility = View.VISIBLE
        plan_layout?.visibility = View.GONE
        plan_shimmer?.startShimmerAnimation()

        leadid?.let {
            presenter?.getPaymenturl(packid, price, "pack", it, successurl, "", failedurl)
        }

    }

    override fun showPaymenturlsuccess(checkoutUrl: String?) {
        val bundle = Bundle()
        bundle.putString("url", checkoutUrl)
        start(PaymentwebviewActivity::class.java, bundle)
        // Finishing here means back from the payment page does not return to this list.
        finish()
    }

    override fun showPaymenturlFailed() {
        // Undoes the shimmer shown by showDetails or showPackDetails so the user can choose again.
        plan_shimmer?.visibility = View.GONE
        plan_layout?.visibility = View.VISIBLE
        plan_shimmer?.stopShimmerAnimation()


    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()
    }

    // Ends the loading state started in onCreate and shows the no-data label when the list is
    // empty.
    override fun showPlans(plans: List<PlansListModel>) {
        plan_shimmer?.visibility = View.GONE
        plan_layout?.visibility = View.VISIBLE
        plan_shimmer?.stopShimmerAnimation()
        if (plans.size == 0) {
            tv_plan_nodata.visibility = View.VISIBLE
        } else {
            tv_plan_nodata.visibility = View.GONE
        }
        plansAdapter.setArrayList(plans)
        if (recyclerview_plans != null) {
            recyclerview_plans.adapter = plansAdapter
            plansAdapter.notifyDataSetChanged()
        }
    }

    override fun showpopup() {
    }
    override fun homedata(data: Member) {

    }
    override fun latesthealthdata() {
    }
    override fun showupcomingsuggestion() {
    }
}
