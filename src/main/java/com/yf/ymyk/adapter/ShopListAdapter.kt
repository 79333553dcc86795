/*
 * Binds each HospitalList to a shop row, showing its name and information text and loading its
 * logo and picture with Glide.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.HospitalList

class ShopListAdapter : BaseQuickAdapter<HospitalList, BaseViewHolder>(R.layout.item_adapter_shop, null) {

    override fun convert(helper: BaseViewHolder, item: HospitalList?) {
        item?.let {
            helper.setText(R.id.hospitalName, it.hospitalName)
                    .setText(R.id.hospitalHint, item.hospitalInformation)
            // Each image URL joins the fixed host, the "/api/front" segment and the item's stored
            // path, so the item holds only a relative path.
            Glide.with(mContext).load("http://api.example/" + "/api/front" + it.hospitalLogourl).into(helper.getView<ImageView>(R.id.logoImg))
            Glide.with(mContext).load("http://api.example/" + "/api/front" + it.hospitalPicurl).into(helper.getView<ImageView>(R.id.hospitalImg))
        }

    }
}
