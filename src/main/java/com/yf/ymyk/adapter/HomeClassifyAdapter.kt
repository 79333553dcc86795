/*
 * Binds category children as rows, loading the icon with Glide from the item's extra field and
 * showing its name. Null items leave the row untouched.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.Child

class HomeClassifyAdapter:BaseQuickAdapter<Child, BaseViewHolder>(R.layout.item_home_classify){
    override fun convert(helper: BaseViewHolder, item: Child?) {
        item?.let {
            val imageView = helper.getView<ImageView>(com.yf.mangqu.R.id.iv_image)
            Glide.with(mContext).load(it.extra).into(imageView)
            helper.setText(com.yf.mangqu.R.id.tv_name,it.name)
        }
    }
}
