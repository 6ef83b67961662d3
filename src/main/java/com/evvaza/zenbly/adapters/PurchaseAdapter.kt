/*
 * Lists past purchases with name, date, price and a status chosen from three flags. For failed
 * purchases it shows a retry button that routes to PurchasePresenter in one of three ways, based
 * on the payment method.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.purchasehistory.Purchase
import com.evvaza.zenbly.presenters.PurchasePresenter

class PurchaseAdapter : BaseRecyclerAdapter<Purchase, PurchaseAdapter.AdapterViewHolder>() {

    private var presenter: PurchasePresenter? = null

    fun setPresenter(presenter: PurchasePresenter?) {
        this.presenter = presenter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_purchase_singlerow, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        getItemAtPosition(position)?.let { holder.bindData(it, presenter) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: Purchase, presenter: PurchasePresenter?) {
            view.findViewById<TextView>(R.id.tv_purchase_name).text = data.product_name ?: ""
            view.findViewById<TextView>(R.id.tv_purchase_date).text = data.created_at ?: ""
            view.findViewById<TextView>(R.id.tv_purchase_price).text = "$" + (data.product_price ?: "~")

            // Failed means none of the three flags is true; a null flag counts as not true.
            val failed = data.is_successful != true && data.is_refunded != true && data.is_still_processing != true
            // The first true flag wins, in this order. A purchase that is both refunded and
            // successful shows "Refunded" and hides retry.
            view.findViewById<TextView>(R.id.tv_purchase_status).text = when {
                data.is_refunded == true -> "Refunded"
                data.is_still_processing == true -> "Processing"
                data.is_successful == true -> "Successful"
                else -> "Failed"
            }

            val retry = view.findViewById<TextView>(R.id.tv_purchase_retry)
            // The listener is set on every row, but the button can be tapped only on failed rows.
            retry.visibility = if (failed) View.VISIBLE else View.GONE
            retry.setOnClickListener {
                // An "ezypay" purchase with an invalid method asks for a new payment method,
                // passing "" for a missing payment id. Any other ezypay failure retries by payment
                // id, and other methods retry by purchase id and method.
                if (data.payment_method == "ezypay") {
                    if (data.ezypay_is_payment_method_invalid == true) {
                        presenter?.updatePaymentmethod(data.payment_method, data.id, data.ezypay_payment_id ?: "")
                    } else {
                        presenter?.ezypayRetry(data.ezypay_payment_id)
                    }
                } else {
                    presenter?.retry(data.id, data.payment_method)
                }
            }
        }
    }
}
