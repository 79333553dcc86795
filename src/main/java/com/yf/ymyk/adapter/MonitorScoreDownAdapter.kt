/*
 * Binds each non-null String item to a row whose title and desc get fixed text, the same for every
 * row.
 */
package com.yf.ymyk.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R

class MonitorScoreDownAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_monitor_score_down, null) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            helper.setText(R.id.title, "测试")
                    .setText(R.id.desc,"描述")
        }
    }
}
