/*
 * Routes taps on buttons inside an order row. Each branch looks up the order in the fragment's
 * mList by adapter position and opens a screen with its order id or product id. Confirm-receipt
 * instead shows a yes/no dialog whose OK path runs through ConfirmReceiveClickListener. Taps on
 * any other view do nothing.
 */
package com.yf.ymyk.ui.order

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yf.mangqu.R
import com.yf.ymyk.ui.shop.ShopDetailActivity
import com.yf.ymyk.widget.SimpleSelectDialogFragment

internal class OrderListItemChildClickListener(val fragment: OrderListFragment) :
    BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.tv_confirm_gain -> {
                // Needs the fragment to be attached; activity!! and, below, mDialog!! throw if
                // either is null.
                val mDialog = SimpleSelectDialogFragment.create(fragment.activity!!.supportFragmentManager)
                mDialog?.setContent("是否确认收货？")
                // Passes this listener and the tapped position so the OK handler can reach the
                // fragment's list and presenter after the dialog closes.
                mDialog!!.setCancelListener(CancelDialogClickListener).setOkListener(
                        ConfirmReceiveClickListener(this, position,
                            mDialog)
                    ).show()
            }
            R.id.tv_look_logistics -> {
                val order = fragment.mList[position]
                fragment.activity?.let {
                    val intent = Intent(it, TransActivity::class.java)
                    intent.putExtra("orderId", order.orderId)
                    fragment.startActivity(intent)
                }
            }
            R.id.tv_to_pay -> {
                val order = fragment.mList[position]
                fragment.activity?.let {
                    val intent = Intent(it, OrderDetailActivity::class.java)
                    intent.putExtra("orderId", order.orderId)
                    fragment.startActivity(intent)
                }
            }
            // Opens the product page for the first item of the order; an order whose orderInfoList
            // is empty throws here.
            R.id.tv_delete_order -> {
                val order = fragment.mList[position]
                val productId = order.orderInfoList[0].productId
                fragment.activity?.let {
                    val intent = Intent(it, ShopDetailActivity::class.java)
                    intent.putExtra("shopId", productId)
                    fragment.startActivity(intent)
                }
            }
            com.yf.ymyk.R.id.tv_view_details -> {
                val order = fragment.mList[position]
                fragment.activity?.let {
                    val intent = Intent(it, OrderDetailActivity::class.java)
                    intent.putExtra("orderId", order.orderId)
                    fragment.startActivity(intent)
                }
            }
            else -> {

            }
        }
    }
}
