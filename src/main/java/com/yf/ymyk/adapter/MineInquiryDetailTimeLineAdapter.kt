/*
 * Shows an inquiry order's progress as a list of step labels, highlighting the row whose position
 * equals the step index mapped from the order status. setOrderStatus stores that index and clears
 * mActivePosition without refreshing any rows, so it must run before binding or be followed by a
 * notify call. convert records mActivePosition when the current row binds, then styles the rows
 * before and after it.
 */
package com.yf.ymyk.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.widget.timeline.LineType
import com.yf.ymyk.widget.timeline.TimelineView

class MineInquiryDetailTimeLineAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_adapter_mine_inquiry_time_line, null) {

    /**
     * Index of the current step, always 0 to 3 after setOrderStatus.
     */
    private var mOrderStatus = 0
    private var mActivePosition = -1

    //订单状态 0->未付款 1->待接诊 2->接诊中 3->已完成 4->已取消 5->已退款

    fun setOrderStatus(order_status: Int) {
        // Cancelled (4), refunded (5) and unknown statuses map to 0, the same as unpaid, so the
        // first step shows as current.
        mOrderStatus = when (order_status) {
            0 -> {
                0
            }
            1 -> {
                1
            }
            2 -> {
                2
            }
            3 -> {
                3
            }
            4 -> {
                0
            }
            5 -> {
                0
            }
            else -> {
                0
            }
        }
        // The status row sets this again when it binds.
        mActivePosition = -1
    }
    override fun convert(helper: BaseViewHolder, item: String?) {
        if (item == null) {
            return
        }
        val position = helper.adapterPosition
        val timeLineView = helper.getView<TimelineView>(R.id.timeline)
        val timeLineTxt = helper.getView<TextView>(R.id.timelineTxt)
        timeLineTxt.text = item
        // Earlier steps get filled markers: with status 2, rows 0 and 1 are filled and rows 2
        // onward stay hollow.
        if (position >= mOrderStatus) {
            timeLineView.setFillMarker(false)
        } else {
            timeLineView.setFillMarker(true)
        }

        // These are reset first because rows are recycled and the branches below set colors
        // differently.
        timeLineView.setDrawable(null)
        timeLineTxt.setTextColor(ContextCompat.getColor(mContext, R.color.blackTxt))
        when {
            position == mOrderStatus -> {
                timeLineTxt.setTextColor(ContextCompat.getColor(mContext, R.color.blueEnable))
                mActivePosition = position
                timeLineView.setStartLineColor(ContextCompat.getColor(mContext, R.color.blueEnable))
                timeLineView.setEndLineColor(ContextCompat.getColor(mContext, R.color.grayBgVerify))
            }
            // Rows after the current step turn gray only once its row has bound since
            // setOrderStatus. Otherwise, and whenever the status is past the last position, they
            // take the blue branch.
            mActivePosition != -1 && position > mActivePosition//未完成状态
            -> {
                timeLineView.setStartLineColor(ContextCompat.getColor(mContext, R.color.grayBgVerify))
                timeLineView.setEndLineColor(ContextCompat.getColor(mContext, R.color.grayBgVerify))
                timeLineView.setTextColor(ContextCompat.getColor(mContext, R.color.grayBgVerify))
                timeLineView.setMarkerColor(ContextCompat.getColor(mContext, R.color.grayBgVerify))
            }
            else -> {
                timeLineView.setStartLineColor(ContextCompat.getColor(mContext, R.color.blueEnable))
                timeLineView.setEndLineColor(ContextCompat.getColor(mContext, R.color.blueEnable))
                timeLineView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                timeLineView.setMarkerColor(ContextCompat.getColor(mContext, R.color.blueEnable))
            }
        }
        timeLineView.lineType = getLineType(position)
        timeLineView.number = position + 1
        //当前状态项为激活状态
        timeLineView.setActive(position == mOrderStatus)
    }

    /**
     * One item gives ONLYONE, which is checked first so it is not taken as BEGIN; four items give
     * BEGIN, NORMAL, NORMAL, END.
     */
    private fun getLineType(position: Int): LineType? {
        return if (itemCount == 1) {
            LineType.ONLYONE
        } else if (position == 0) {
            LineType.BEGIN
        } else if (position == itemCount - 1) {
            LineType.END
        } else {
            LineType.NORMAL
        }
    }
}
