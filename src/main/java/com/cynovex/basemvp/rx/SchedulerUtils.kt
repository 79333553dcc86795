/*
 * Gives presenters one transformer to pass to compose() on request streams.
 */
package com.cynovex.basemvp.rx

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程切换：io 线程请求，主线程回调
 */
object SchedulerUtils {

    /**
     * A fresh transformer per call, typed to the stream's element type.
     */
    fun <T> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
