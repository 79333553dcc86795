/*
 * Binds each SearchShopBeanData to a search result row with name, integral and price text, then
 * loads the product image with Glide.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.SearchShopBeanData

class SearchResultListAdapter : BaseQuickAdapter<SearchShopBeanData, BaseViewHolder>(R.layout.item_search_shop, null) {
    override fun convert(helper: BaseViewHolder, item: SearchShopBeanData?) {
        item?.let {
            helper.setText(R.id.tv_name, it.storeName)
                    .setText(R.id.tv_dou, "豆豆：${it.integral}")
                    .setText(R.id.tv_price, "¥ ${it.price}")
            // A new Glide load into the same ImageView replaces any pending request from the
            // view's previous binding.
            Glide.with(mContext).load(it.image).into(helper.getView<ImageView>(R.id.iv_image))
        }
    }
}
