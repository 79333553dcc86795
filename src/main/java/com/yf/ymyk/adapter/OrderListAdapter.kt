/*
 * Binds each OrderListData to an order card. The first entry of orderInfoList supplies the product
 * image, name, unit price and quantity, while the order itself supplies the totals and status
 * text. Five action buttons are registered as child click targets, and which of them is visible
 * depends first on paid and then on the numeric status.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.OrderListData

class OrderListAdapter : BaseQuickAdapter<OrderListData, BaseViewHolder>(R.layout.item_my_order) {
    override fun convert(helper: BaseViewHolder, item: OrderListData?) {
        item?.let {
            // Taps on these ids go to the adapter's item-child click listener, which tells them
            // apart by view id.
            helper.addOnClickListener(R.id.tv_to_pay)
                    .addOnClickListener(R.id.tv_confirm_gain)
                    .addOnClickListener(R.id.tv_look_logistics)
                    .addOnClickListener(R.id.tv_view_details)
                    .addOnClickListener(R.id.tv_delete_order)
            // Only the first product is shown, and an empty orderInfoList throws here, so each
            // order needs at least one product.
            val storeInfo = it.orderInfoList[0]

            Glide.with(mContext).load(storeInfo.image)
                    .into(helper.getView<ImageView>(R.id.iv_img))
            helper.setText(R.id.tv_name, storeInfo.storeName)
                    .setText(R.id.tv_all_price, "总价¥${it.proTotalPrice}")
                    .setText(R.id.tv_money, "¥${storeInfo.price}")
                    .setText(R.id.tv_quantity, "x${storeInfo.cartNum}")
                    .setText(R.id.tv_need_pay, "需付款¥${it.payPrice}")
                    .setText(R.id.tv_discounts_price, "优惠¥${it.couponPrice}")
                    .setText(R.id.tv_status, it.orderStatus)
            // setGone(id, true) makes a view visible. Unpaid orders show only the pay button.
            if (!it.paid) { //没付款
                helper.setGone(R.id.tv_to_pay, true)
                        .setGone(R.id.tv_confirm_gain, false)
                        .setGone(R.id.tv_look_logistics, false)
                        .setGone(R.id.tv_view_details, false)
                        .setGone(R.id.tv_delete_order, false)
                        .setText(R.id.tv_need_pay, "需付款¥${it.payPrice}")
            } else {//付款
                // For paid orders this replaces the label set above with the paid wording.
                helper.setText(R.id.tv_need_pay, "已付款¥${it.payPrice}")
                // Status values other than 0 to 3 change no button visibility, so the buttons keep
                // this recycled view's previous state.
                when (it.status) {
                    0 ->    //待发货
                    {
                        // Example: a paid order with status 0 shows only the view-details button.
                        helper.setGone(R.id.tv_to_pay, false)
                                .setGone(R.id.tv_confirm_gain, false)
                                .setGone(R.id.tv_look_logistics, false)
                                .setGone(R.id.tv_view_details, true)
                                .setGone(R.id.tv_delete_order, false)
                    }
                    1 ->    //待收货
                    {
                        helper.setGone(R.id.tv_to_pay, false)
                                .setGone(R.id.tv_confirm_gain, true)
                                .setGone(R.id.tv_look_logistics, true)
                                .setGone(R.id.tv_view_details, false)
                                .setGone(R.id.tv_delete_order, false)
                    }
                    2, 3 ->    //已退款或已完成
                    {
                        helper.setGone(R.id.tv_to_pay, false)
                                .setGone(R.id.tv_confirm_gain, false)
                                .setGone(R.id.tv_look_logistics, false)
                                .setGone(R.id.tv_view_details, false)
                                .setGone(R.id.tv_delete_order, true)
                    }
                    else -> {}
                }
            }
        }
    }

}
