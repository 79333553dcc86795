/*
 * Each row splits money at the dot into large and small parts, and shows the name, minimum spend
 * and validity range.
 */
package com.yf.ymyk.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.CouponListData

/**
 * The user's coupons; used ones (status 2) are greyed.
 */
class CouponListAdapter : BaseQuickAdapter<CouponListData, BaseViewHolder>(R.layout.item_coupon_list) {
    override fun convert(helper: BaseViewHolder, item: CouponListData?) {
        item?.let {
            // "12.50" shows "12" large and ".50" small, like DialogCouponListAdapter.
            val parts = (it.money ?: "").split(".")
            // A null money becomes "", so the left part is empty; "3" has one part, so the right
            // part is empty; "1.2.3" shows "1" and ".2".
            helper.setText(R.id.tv_price_left, parts[0])
                    .setText(R.id.tv_price_right, if (parts.size > 1) ".${parts[1]}" else "")
                    .setText(R.id.tv_name, it.name)
                    .setText(R.id.tv_min_price, "满${it.minPrice}可用")
                    .setText(R.id.tv_time, "${it.useStartTimeStr ?: ""}-${it.useEndTimeStr ?: ""}")
            // Set in both branches because rows are recycled; otherwise a dimmed row would stay
            // dimmed for the next coupon.
            helper.itemView.alpha = if (it.status == 2) 0.5f else 1f
        }
    }
}
