/*
 * Binds shop product cards for a home tab. Glide loads the product image, and the name, integral
 * points and price are written with fixed prefixes; for example, a price of 9.9 shows as "¥ 9.9".
 */
package com.yf.ymyk.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.HomeShopData

class HomeTabShopAdapter:BaseQuickAdapter<HomeShopData, BaseViewHolder>(R.layout.item_home_shop1){
    override fun convert(helper: BaseViewHolder, item: HomeShopData?) {
        item?.let {
            val imageView = helper.getView<ImageView>(com.yf.mangqu.R.id.iv_image)
            Glide.with(mContext).load(it.image).into(imageView)
            helper.setText(com.yf.mangqu.R.id.tv_name,it.storeName)
                    .setText(com.yf.mangqu.R.id.tv_peas,"豆豆：${it.integral}")
                    .setText(com.yf.mangqu.R.id.tv_coupon,"¥ ${it.price}")
        }
    }
}
