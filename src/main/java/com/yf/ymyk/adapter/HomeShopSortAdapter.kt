/*
 * Renders shop sort options as text labels whose color marks the current choice: color_857dff when
 * select is true and color_A1A1A1 otherwise, resolved against the adapter's context on each bind.
 */
package com.yf.ymyk.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.HomeShopSortBean

class HomeShopSortAdapter :BaseQuickAdapter<HomeShopSortBean,BaseViewHolder>(R.layout.item_home_shop_sort){
    override fun convert(helper: BaseViewHolder, item: HomeShopSortBean?) {
        item?.let {
            helper.setText(com.yf.mangqu.R.id.tv_name,it.name)
                .setTextColor(com.yf.mangqu.R.id.tv_name,if (it.select) ContextCompat.getColor(mContext, R.color.color_857dff) else ContextCompat.getColor(mContext, R.color.color_A1A1A1))
        }
    }
}
