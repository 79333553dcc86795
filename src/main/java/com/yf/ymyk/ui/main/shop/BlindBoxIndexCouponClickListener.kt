/*
 * Handles child-view clicks in the coupon list: a coupon already received closes the dialog, and
 * every click is then passed to the fragment.
 */
package com.yf.ymyk.ui.main.shop

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.bean.Coupon
import com.yf.ymyk.dialog.CouponDialogFragment

class BlindBoxIndexCouponClickListener(
    private val couponDialog: CouponDialogFragment,
    private val blindBoxFragment: BlindBoxIndexFragment
) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // Assumes each adapter item is a Coupon; any other type makes this cast throw.
        val coupon = adapter.data[position] as Coupon
        if (coupon.ifUserGet) {
            //已经领取
            couponDialog.dismiss()
        }
        blindBoxFragment.couponClick(coupon)
    }
}
