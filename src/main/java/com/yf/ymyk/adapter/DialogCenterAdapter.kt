/*
 * Binds each PatientBindListData entry to a dialog row: the name goes into a text view, and Glide
 * loads the picture from a fixed server address prefix joined directly with the entry's picUrl.
 */
package com.yf.ymyk.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.PatientBindListData

class DialogCenterAdapter : BaseQuickAdapter<PatientBindListData, BaseViewHolder>(R.layout.item_dialog_patient_bind, null) {

    override fun convert(helper: BaseViewHolder, item: PatientBindListData?) {
        item?.let {
            helper.setText(com.yf.mangqu.R.id.name, it.name)
            Glide.with(mContext).load("http://api.host.example//api/front"+it.picUrl).into(helper.getView<ImageView>(R.id.img))
        }
    }
}
