/*
 * Binds one attribute value chip and styles it from its selection flag. A selected value gets the
 * blue background with color_857dff text, and any other value gets the gray background with white
 * text.
 */
package com.yf.ymyk.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.AttrVaueListData

class SkuChooseValueAdapter : BaseQuickAdapter<AttrVaueListData, BaseViewHolder>(R.layout.item_choose_sku_value) {

    override fun convert(helper: BaseViewHolder, item: AttrVaueListData?) {
        item?.let {
            // Only attrValueSelect drives the style, so callers must set that flag on the data and
            // then refresh.
            helper.setText(R.id.tv_name, it.attrValue)
                    .setBackgroundRes(R.id.tv_name, if (it.attrValueSelect) R.drawable.shape_blue_r32 else R.drawable.shape_gray_r32)
                    .setTextColor(R.id.tv_name, if (it.attrValueSelect) ContextCompat.getColor(mContext, R.color.color_857dff) else ContextCompat.getColor(mContext, R.color.white))
        }
    }
}
