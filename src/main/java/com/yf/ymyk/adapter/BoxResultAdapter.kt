package com.yf.ymyk.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.OpenPayResultBean

/**
 * One page per opened box result: the prize, its grade, arrows to the neighbouring pages and the
 * "play again" / "exchange" buttons (handled by the host by view id).
 */
class BoxResultAdapter : BaseQuickAdapter<OpenPayResultBean, BaseViewHolder>(R.layout.item_box_result) {
    override fun convert(helper: BaseViewHolder, item: OpenPayResultBean?) {
        item?.let {
            helper.addOnClickListener(R.id.iv_play_again, R.id.iv_exchange, R.id.iv_left, R.id.iv_right)
            val image = helper.getView<ImageView>(R.id.iv_img)
            // The presenter has already loaded the picture as a bitmap; the url is the fallback.
            if (it.bitmap != null) image.setImageBitmap(it.bitmap) else Glide.with(mContext).load(it.image).into(image)
            helper.setText(R.id.tv_name, it.storeName)
                    .setImageResource(R.id.iv_level, gradeBadge(it.grade))
                    .setGone(R.id.iv_left, it.isShowLeft)
                    .setGone(R.id.iv_right, it.isShowRight)
        }
    }
}
