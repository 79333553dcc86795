/*
 * Binds a warehouse goods row from the same UserBoxListBean data. Glide loads the image, and the
 * name and redeemable beans text are set.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.UserBoxListBean

class WarehouseGoodsListAdapter : BaseQuickAdapter<UserBoxListBean, BaseViewHolder>(R.layout.item_warehouse_goods){
    override fun convert(helper: BaseViewHolder, item: UserBoxListBean?) {
        item?.let {
            // Both buttons report to one child click listener, which must tell them apart by view
            // id.
            helper.addOnClickListener(R.id.tv_conversion_peas,R.id.tv_pick_goods)
            Glide.with(mContext).load(it.image).into(helper.getView<ImageView>(R.id.iv_img))
            helper.setText(R.id.tv_name, it.storeName)
                    .setText(R.id.tv_conversion,"可兑换豆豆: "+it.integral)
        }
    }
}
