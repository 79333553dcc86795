/*
 * Timer task that rotates a two-slot purchase ticker in BlindBoxIndexFragment, reading and
 * advancing the fragment's shared streamList and streamPosition. Each run moves to the UI thread,
 * starts the fragment's animation and fills both slots with text and circle-cropped images.
 */
package com.yf.ymyk.ui.main.shop

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.yf.ymyk.R

import java.util.TimerTask

class StreamTimerTask(val owner: BlindBoxIndexFragment) : TimerTask() {
    override fun run() {
        // Views may only be touched on the UI thread, so the work is posted there; if the fragment
        // has no activity, the tick is skipped.
        owner.activity?.runOnUiThread {
            if (owner.streamList.isNotEmpty()) {
                owner.startStreamAnim()
                val trans = RequestOptions.bitmapTransform(CircleCrop())
                // Wrapping again keeps the index valid if the list has shrunk since the last tick.
                owner.streamPosition %= owner.streamList.size
                val streamBean = owner.streamList[owner.streamPosition]
                owner.view!!.findViewById<TextView>(R.id.tv_content1).text =
                    streamBean.nickname + "购买" + streamBean.storeName
                owner.view!!.findViewById<ImageView>(R.id.iv_header1).run {
                    Glide.with(this)
                        .load(streamBean.avatar)
                        .apply(trans).override(this.width, this.height)
                        .into(this)
                }
                owner.view!!.findViewById<ImageView>(R.id.iv_goods1).run {
                    Glide.with(this)
                        .load(streamBean.image)
                        .apply(trans).override(this.width, this.height)
                        .into(this)
                }
                // The right slot shows the next entry and the stored position stays on it, so each
                // tick shifts by one: with size 3 and position 2, left shows 2 and right shows 0,
                // and the next tick's left slot shows 0.
                owner.streamPosition += 1
                owner.streamPosition %= owner.streamList.size
                val rightStream = owner.streamList[owner.streamPosition]
                owner.view!!.findViewById<TextView>(R.id.tv_content2).text =
                    rightStream.nickname + "购买" + rightStream.storeName
                owner.view!!.findViewById<ImageView>(R.id.iv_header2).run {
                    Glide.with(this)
                        .load(rightStream.avatar)
                        .apply(trans).override(this.width, this.height)
                        .into(this)
                }
                owner.view!!.findViewById<ImageView>(R.id.iv_goods2).run {
                    Glide.with(this)
                        .load(rightStream.image)
                        .apply(trans).override(this.width, this.height)
                        .into(this)
                }
            }
        }
    }

}
