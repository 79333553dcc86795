/*
 * Binds each OrderList to an inquiry order row. The numeric orderStatus picks a status label and
 * color, an empty memberTitle hides its view, and the name, group, amount and submission time are
 * written as text.
 */
package com.yf.ymyk.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.OrderList

class MineInquiryListAdapter : BaseQuickAdapter<OrderList, BaseViewHolder>(R.layout.item_adapter_mine_inquiry, null) {
    override fun convert(helper: BaseViewHolder, item: OrderList?) {
        item?.let {
            val statusTxt = helper.getView<TextView>(R.id.status)
            // Statuses 0 to 5 follow the same order-status table as the timeline adapter: unpaid
            // is red, in progress is green, and the rest are gray. Any other value leaves the
            // label's text and color as this recycled view last had them.
            when (item.orderStatus) {
                0 -> {
                    statusTxt.text = "未付款"
                    statusTxt.setTextColor(ContextCompat.getColor(mContext, R.color.redTxt))
                }
                1 -> {
                    statusTxt.text = "未接诊"
                    statusTxt.setTextColor(ContextCompat.getColor(mContext, R.color.grayTxt))
                }
                2 -> {
                    statusTxt.text = "进行中"
                    statusTxt.setTextColor(ContextCompat.getColor(mContext, R.color.green_progress))
                }
                3 -> {
                    statusTxt.text = "已完成"
                    statusTxt.setTextColor(ContextCompat.getColor(mContext, R.color.grayTxt))
                }
                4 -> {
                    statusTxt.text = "已取消"
                    statusTxt.setTextColor(ContextCompat.getColor(mContext, R.color.grayTxt))
                }
                5 -> {
                    statusTxt.text = "已退款"
                    statusTxt.setTextColor(ContextCompat.getColor(mContext, R.color.grayTxt))
                }
            }
            val memberTitle = helper.getView<TextView>(R.id.memberTitle)
            // TextUtils.isEmpty treats null and an empty string alike, so both hide the title. The
            // other branch sets VISIBLE again because a recycled row may have been hidden.
            if (TextUtils.isEmpty(item.memberTitle)) {
                memberTitle.visibility = View.GONE
            } else {
                memberTitle.visibility = View.VISIBLE
                memberTitle.text = item.memberTitle
            }
            helper.setText(R.id.name, item.memberName)
                    .setText(R.id.groupName, item.groupName)
                    .setText(R.id.amount, "订单金额：${item.amount}元")
                    .setText(R.id.orderTime, "提交时间：${item.orderTime}")
        }
    }
}
