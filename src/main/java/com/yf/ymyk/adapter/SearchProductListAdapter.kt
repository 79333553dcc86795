/*
 * Binds each SearchShopBeanData to a product card. Glide loads the image, showing white while
 * loading and on failure, and the name, integral and price are written with fixed label prefixes.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.SearchShopBeanData

/**
 * 商品搜索adapter
 */

class SearchProductListAdapter : BaseQuickAdapter<SearchShopBeanData, BaseViewHolder>(R.layout.item_home_shop1) {
    override fun convert(helper: BaseViewHolder, item: SearchShopBeanData?) {
        item?.run {
            val image = helper.getView<ImageView>(R.id.iv_image)
            // The placeholder makes a recycled view show white, not the previous product's image,
            // until the new load finishes.
            Glide.with(mContext).load(item.image)
                    .error(R.color.white)
                    .placeholder(R.color.white)
                    .into(image)
            // Same layout and text formats as SearchProductListStrategy; change both together.
            helper.setText(R.id.tv_name, item.storeName)
                    .setText(R.id.tv_peas, "豆豆：${item.integral}")
                    .setText(R.id.tv_coupon, "¥ ${(item.price)}")
        }
    }
}
