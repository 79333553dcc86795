/*
 * Supplies Glide RequestOptions presets: a plain centre-cropped one, two circle-cropped avatar
 * presets that differ only in fallback drawable, and a centre-cropped doctor preset. Every preset
 * caches both source and transformed images on disk and leaves memory caching on. Each call
 * returns a newly built options object.
 */
package com.yf.ymyk.utils

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.yf.ymyk.R

/**
 * <strong>
 *  Glide缓存策略配置管理
 * </strong>
 */

object RequestOptionsUtils {

    /**
     * Unlike the other presets, this one sets no placeholder or error drawable, only the
     * centre-crop transform and caching.
     */
    fun getRequestOptions(): RequestOptions = RequestOptions
        .centerCropTransform()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(false)

    /**
     * 头像
     */
    fun getInfoRequestOptions(): RequestOptions = RequestOptions.circleCropTransform()
        .error(R.mipmap.ic_info_init_avater)
        .placeholder(R.mipmap.ic_info_init_avater)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(false)

    /**
     * 头像
     */
    fun getMineRequestOptions(): RequestOptions = RequestOptions.circleCropTransform()
        .error(R.mipmap.ic_default_avatar)
        .placeholder(R.mipmap.ic_default_avatar)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(false)

    /**
     * The same drawable serves as placeholder and error image, so it shows while loading and stays
     * after a failed load. It uses centre crop, not the circle crop of the avatar presets.
     */
    fun getDoctorRequestOptions(): RequestOptions = RequestOptions.centerCropTransform()
        .error(R.mipmap.ic_doctor_man)
        .placeholder(R.mipmap.ic_doctor_man)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(false)

}
