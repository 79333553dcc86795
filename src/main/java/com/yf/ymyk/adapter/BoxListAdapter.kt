/*
 * Each row loads the product image with Glide and shows the name and a ¥-prefixed price. The badge
 * comes from gradeBadge, which BoxResultAdapter shares.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.Product

/**
 * The products a box may contain, with their grade badge.
 */
class BoxListAdapter : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_box_product) {
    override fun convert(helper: BaseViewHolder, item: Product?) {
        // Null items are skipped, leaving the recycled row showing its previous binding.
        item?.let {
            Glide.with(mContext).load(it.image).into(helper.getView<ImageView>(R.id.iv_img))
            helper.setText(R.id.tv_name, it.storeName)
                    .setText(R.id.tv_price, "¥ ${it.price}")
                    .setImageResource(R.id.iv_level, gradeBadge(it.grade))
        }
    }
}

/** Badge of grade 1 to 5; other grades show grade 1. */
internal fun gradeBadge(grade: Int): Int = when (grade) {
    2 -> R.drawable.icon_box_detail_2
    3 -> R.drawable.icon_box_detail_3
    4 -> R.drawable.icon_box_detail_4
    5 -> R.drawable.icon_box_detail_5
    else -> R.drawable.icon_box_detail_1
}
