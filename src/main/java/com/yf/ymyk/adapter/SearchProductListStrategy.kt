/*
 * Supplies the product search card's layout and binding for the Strategy and FasterHolder adapter
 * path. It sets the same name, integral and price texts and passes the image URL to
 * holder.setImage.
 */
package com.yf.ymyk.adapter

import com.yf.ymyk.R
import com.yf.ymyk.bean.SearchShopBeanData
import com.yf.ymyk.recycler.adapter.FasterHolder
import com.yf.ymyk.recycler.adapter.Strategy

/**
 * 商品搜索adapter
 */

class SearchProductListStrategy : Strategy<SearchShopBeanData>() {

    override fun layoutId(): Int = R.layout.item_home_shop1

    override fun onBindViewHolder(holder: FasterHolder, item: SearchShopBeanData) {
        holder.setText(R.id.tv_name, item.storeName)
                .setText(R.id.tv_peas, "豆豆：${item.integral}")
                .setText(R.id.tv_coupon, "¥ ${item.price}")
                .setImage(R.id.iv_image, item.image)
    }
}
