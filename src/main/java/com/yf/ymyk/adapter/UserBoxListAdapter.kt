/*
 * Binds one of the user's box items: Glide loads its image, the store name is shown, and the
 * quantity appears as "x" followed by the number, for example x3. The open button is routed to the
 * adapter's child click listener.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.UserBoxListBean

class UserBoxListAdapter : BaseQuickAdapter<UserBoxListBean, BaseViewHolder>(R.layout.item_user_box) {
    override fun convert(helper: BaseViewHolder, item: UserBoxListBean?) {
        item?.let {
            helper.addOnClickListener(R.id.tv_open_box)
            Glide.with(mContext).load(it.image).into(helper.getView<ImageView>(R.id.iv_img))
            helper.setText(R.id.tv_name, it.storeName)
                    .setText(R.id.tv_quantity, "x" + it.number)
        }
    }
}
