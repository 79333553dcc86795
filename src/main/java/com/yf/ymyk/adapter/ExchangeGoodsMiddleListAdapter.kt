/*
 * Fills middle-section exchange rows with a Glide-loaded product image and the store name. Null
 * items are skipped, and no child view is registered for click callbacks.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.ReplaceListRequestBean

class ExchangeGoodsMiddleListAdapter:BaseQuickAdapter<ReplaceListRequestBean,BaseViewHolder>(R.layout.item_exchange_goods_middle) {
    override fun convert(helper: BaseViewHolder, item: ReplaceListRequestBean?) {
        item?.let {
            Glide.with(mContext).load(it.image).into(helper.getView<ImageView>(com.yf.mangqu.R.id.iv_img))
            helper.setText(com.yf.mangqu.R.id.tv_name,it.storeName)
        }

    }
}
