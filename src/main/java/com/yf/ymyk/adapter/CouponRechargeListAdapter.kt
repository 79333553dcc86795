package com.yf.ymyk.adapter

import android.graphics.Color
import android.widget.EditText
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.CouponRechargeListData

/**
 * Recharge amounts; iv_image (the tile) selects one. The item at index 5 ("其他") takes the amount
 * typed into its et_price, read through [price].
 */
class CouponRechargeListAdapter :
    BaseQuickAdapter<CouponRechargeListData, BaseViewHolder>(R.layout.item_coupon_recharge) {

    private var priceEdit: EditText? = null

    /** The amount typed for "其他"; 0 when it is empty or not a number. */
    val price: Int?
        get() = priceEdit?.text?.toString()?.toIntOrNull() ?: 0

    override fun convert(helper: BaseViewHolder, item: CouponRechargeListData?) {
        item?.let {
            helper.addOnClickListener(R.id.iv_image)
            helper.getView<ImageView>(R.id.iv_image)
                    .setBackgroundColor(Color.parseColor(if (it.checked) "#857DFF" else "#F2F2F2"))
            val other = it.index == 5
            helper.setText(R.id.tv_coupon, if (other) it.coupon else "${it.coupon}点券")
                    .setText(R.id.tv_money, if (other) "" else "¥${it.money}")
                    .setTextColor(R.id.tv_coupon, if (it.checked) Color.WHITE else Color.parseColor("#333333"))
                    .setGone(R.id.et_price, other)
            if (other) priceEdit = helper.getView(R.id.et_price)
        }
    }
}
