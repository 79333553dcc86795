package com.yf.ymyk.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.MyCollectListData

/**
 * Each favorite row loads its image with Glide, then shows the name, a ¥-prefixed price and
 * createTime.
 */
class CollectListAdapter : BaseQuickAdapter<MyCollectListData, BaseViewHolder>(R.layout.item_collect_list) {
    override fun convert(helper: BaseViewHolder, item: MyCollectListData?) {
        item?.let {
            // tv_cancel_collect is the only child click: it removes the favorite.
            helper.addOnClickListener(R.id.tv_cancel_collect)
            Glide.with(mContext).load(it.image).into(helper.getView<ImageView>(R.id.iv_img))
            // createTime is shown as received, with no formatting.
            helper.setText(R.id.tv_name, it.storeName)
                    .setText(R.id.tv_price, "¥ ${it.price}")
                    .setText(R.id.tv_time, it.createTime)
        }
    }
}
