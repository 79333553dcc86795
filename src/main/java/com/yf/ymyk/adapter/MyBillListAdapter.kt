/*
 * Binds each BillRecordData to a bill row, signing the amount by pm and showing its title and
 * add_time.
 */
package com.yf.ymyk.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.BillRecordData

class MyBillListAdapter : BaseQuickAdapter<BillRecordData, BaseViewHolder>(R.layout.item_my_bill_list) {
    override fun convert(helper: BaseViewHolder, item: BillRecordData?) {
        item?.let {
            // Only pm == 1 gets "+ ". Every other pm value gets "- ", so number 50 with pm 0 reads
            // "- 50".
            helper.setText(R.id.tv_bill, if (item.pm == 1) {
                        "+ " + item.number.toString()
                    } else {
                        "- " + item.number.toString()
                    })
                    .setText(R.id.tv_name, item.title)
                    .setText(R.id.tv_date, item.add_time)
        }
    }
}
