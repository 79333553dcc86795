/*
 * Reuses the classify row layout for recommended menu entries, loading the pic URL with Glide into
 * the image view and writing the entry's name into the text view.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.Menu

class HomeRecommendAdapter:BaseQuickAdapter<Menu, BaseViewHolder>(R.layout.item_home_classify){
    override fun convert(helper: BaseViewHolder, item: Menu?) {
        item?.let {
            val imageView = helper.getView<ImageView>(com.yf.mangqu.R.id.iv_image)
            Glide.with(mContext).load(it.pic).into(imageView)
            helper.setText(com.yf.mangqu.R.id.tv_name, it.name )
        }
    }
}
