/*
 * Binds exchangeable product rows with an image, a store name and a toggle. The toggle's checked
 * state is set from isSelect on each bind, so a recycled row takes the state of its new item.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.ProductRelevancy

class ExchangeGoodsBottomListAdapter:BaseQuickAdapter<ProductRelevancy, BaseViewHolder>(R.layout.item_exchange_goods_bottom) {
    override fun convert(helper: BaseViewHolder, item: ProductRelevancy?) {
        item?.let {
            // Taps on the two action texts and on the toggle are delivered to the adapter's
            // child-click listener.
            helper.addOnClickListener(R.id.tv_conversion_peas,R.id.tv_pick_goods,com.yf.mangqu.R.id.toggle_button)
            Glide.with(mContext).load(it.image).into(helper.getView<ImageView>(com.yf.mangqu.R.id.iv_img))
            helper.setText(com.yf.mangqu.R.id.tv_name,it.storeName)
                    .setChecked(com.yf.mangqu.R.id.toggle_button,it.isSelect)
        }
    }
}
