/*
 * For each page, the banner library asks onCreateHolder for a bare full-size ImageView and
 * onBindView hands that page's url to Glide.
 */
package com.yf.ymyk.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * Banner pages showing one image url each, cropped to fill.
 */
class BannerAdapter(urls: List<String>) :
    com.youth.banner.adapter.BannerAdapter<String, BannerAdapter.ImageHolder>(urls) {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: String, position: Int, size: Int) {
        // Glide.with(view) ties the request to the view's lifecycle and replaces any earlier load
        // into the same recycled view.
        Glide.with(holder.imageView).load(data).into(holder.imageView)
    }
}
