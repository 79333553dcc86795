/*
 * Binds top-section exchange rows with an image and a store name. A row gets an outlined
 * background when its item is checked and a plain one otherwise, and the look text forwards taps
 * to the child-click listener.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.OpenPayResultBean

class ExchangeGoodsTopListAdapter:BaseQuickAdapter<OpenPayResultBean, BaseViewHolder>(R.layout.item_exchange_goods_top){
    override fun convert(helper: BaseViewHolder, item: OpenPayResultBean?) {
        item?.let {
            Glide.with(mContext).load(it.image).into(helper.getView<ImageView>(com.yf.mangqu.R.id.iv_img))
            helper.setText(com.yf.mangqu.R.id.tv_name,it.storeName)
            helper.setBackgroundRes(R.id.ll_root,if (it.checked)R.drawable.bg_white_r15_outline else R.drawable.bg_white_r15)
            helper.addOnClickListener(R.id.tv_look)
        }
    }
}
