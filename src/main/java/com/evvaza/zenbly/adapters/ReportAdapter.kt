/*
 * Shows report reasons as checkboxes, checked when the key is in App.preference?.reportarray. It
 * sends each toggle to DashboardFragmentPresenter.getReport as an "add" or "remove".
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.user.Reports
import com.evvaza.zenbly.presenters.DashboardFragmentPresenter

class ReportAdapter : BaseRecyclerAdapter<Reports, ReportAdapter.AdapterViewHolder>() {

    private var presenter: DashboardFragmentPresenter? = null

    fun setPresenter(presenter: DashboardFragmentPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_report_singlerow, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        getItemAtPosition(position)?.let { holder.bindData(it, presenter) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: Reports, presenter: DashboardFragmentPresenter?) {
            val reportkey = data.reportkey ?: ""
            val checkbox = view.findViewById<CheckBox>(R.id.cb_report)
            // The old listener is removed before setting isChecked. Otherwise restoring a recycled
            // box's state would fire the previous row's listener and send a false getReport.
            checkbox.setOnCheckedChangeListener(null)
            checkbox.text = data.reportvalue ?: ""
            // A null preference store or a null array leaves the box unchecked.
            checkbox.isChecked = App.preference?.reportarray?.contains(reportkey) ?: false
            // The adapter does not change reportarray itself, so the state shown on later binds
            // comes only from that stored array.
            checkbox.setOnCheckedChangeListener { _, isChecked ->
                presenter?.getReport(reportkey, if (isChecked) "add" else "remove")
            }
        }
    }
}
