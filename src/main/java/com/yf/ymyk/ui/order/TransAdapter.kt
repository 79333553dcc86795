/*
 * Turns each tracking entry into an item_trans row, with a shortened time and the status text.
 */
package com.yf.ymyk.ui.order

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R

class TransAdapter : BaseQuickAdapter<TransInfoBean, BaseViewHolder>(R.layout.item_trans) {
    override fun convert(helper: BaseViewHolder, item: TransInfoBean?) {
        item?.let {
            // Keeps characters 5 to 15. For example, "YYYY-MM-DD hh:mm:ss" becomes "MM-DD hh:mm".
            // A time shorter than 16 characters throws.
            val date = item.time.substring(5, 16)
            helper.setText(R.id.tv_view_logistics_list_item_date, date)
                .setText(R.id.tv_view_logistics_list_item_title, item.status)
        }
    }
}
