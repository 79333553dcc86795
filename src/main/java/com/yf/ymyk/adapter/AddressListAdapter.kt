package com.yf.ymyk.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.AddressList

class AddressListAdapter : BaseQuickAdapter<AddressList, BaseViewHolder>(R.layout.item_address_list) {
    override fun convert(helper: BaseViewHolder, item: AddressList?) {
        item?.let {
            // The row returns the address, iv_edit edits it and btn_delete deletes it; the host
            // tells them apart by view id.
            helper.addOnClickListener(R.id.ll_layout, R.id.iv_edit, R.id.btn_delete)
            helper.setText(R.id.tv_name, it.realName)
                    .setText(R.id.tv_phone, it.phone)
                    .setText(R.id.tv_address, it.province + it.city + it.district + it.detail)
                    .setGone(R.id.tv_default, it.isDefault)
        }
    }
}
