/*
 * Lists cart items with name, quantity and dollar price; rows are display only.
 */
package com.evvaza.zenbly.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseRecyclerAdapter
import com.evvaza.zenbly.models.user.PaymentCartItem

class ProductsRecyclerAdapter : BaseRecyclerAdapter<PaymentCartItem, ProductsRecyclerAdapter.AdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_product_singlerow, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        getItemAtPosition(position)?.let { holder.bindData(it) }
    }

    class AdapterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(data: PaymentCartItem) {
            view.findViewById<TextView>(R.id.tv_product_name).text = data.name ?: ""
            // The quantity goes into the string as it is, so 3 shows "x3".
            view.findViewById<TextView>(R.id.tv_product_quantity).text = "x${data.quantity}"
            // A missing name shows blank and a missing price shows "$~".
            view.findViewById<TextView>(R.id.tv_product_price).text = "$" + (data.price ?: "~")
        }
    }
}
