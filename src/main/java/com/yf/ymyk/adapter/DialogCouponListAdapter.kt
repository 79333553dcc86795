/*
 * Renders coupons as dialog rows. Each price is split into a whole part and a fractional part, and
 * the colors, background and right-hand icon depend on whether the user has already claimed the
 * coupon.
 */
package com.yf.ymyk.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.Coupon

class DialogCouponListAdapter : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_dialog_coupon){

    override fun convert(helper: BaseViewHolder, item: Coupon) {
        // The amount is split on the dot, so "12.50" gives "12" for the left view and ".50" for
        // the right. With no dot, only the left view is set, and any parts after the second are
        // ignored.
        val parts = item.money.split(".")
        parts.forEachIndexed { index, part ->
            when (index) {
                0 -> {
                    helper.setText(R.id.tv_price_left, part)
                }
                1 -> {
                    helper.setText(R.id.tv_price_right, ".$part")
                }
                else -> {
                }
            }
        }
        helper.setText(com.yf.mangqu.R.id.tv_name,item.name)
        //ifUserGet = true 已经领取过优惠券了, false 可以领取
        if (item.ifUserGet) {
            helper.setBackgroundRes(R.id.rl_coupon,R.drawable.coupon_use_bg)
            val color = Color.parseColor("#9089FF")
            helper.setTextColor(R.id.tv_price_left,color)
            helper.setTextColor(R.id.tv_price_right,color)
            helper.setImageResource(R.id.iv_right,R.drawable.coupon_use)
        }else{
            helper.setBackgroundRes(R.id.rl_coupon,R.drawable.coupon_get_bg)
            val color = Color.parseColor("#FF8282")
            helper.setTextColor(R.id.tv_price_left,color)
            helper.setTextColor(R.id.tv_price_right,color)
            helper.setImageResource(R.id.iv_right,R.drawable.coupon_get)
        }
        // Taps on the right-hand icon are delivered to the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_right)
    }
}
