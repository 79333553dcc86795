/*
 * Fits RxJava's retryWhen handler shape: each error from the source is paired with a count from 1
 * to maxRetryCount + 1. Connection errors, socket timeouts, timeouts and HTTP errors before the
 * last count trigger a delayed resubscription through Observable.timer. Any other error, or the
 * error on the last count, is passed on and ends the stream. The no-argument constructor allows
 * one retry after 5 seconds, and the one-argument constructor allows one retry after the given
 * delay.
 */
package com.cynovex.basemvp.http.function

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * 请求重试机制
 * @param maxRetryCount  最大重试次数
 * @param retryDelaySeconds  重试间隔时间（秒，按重试次数递增）
 */
class RetryWithDelay
constructor(
    private var maxRetryCount: Int,
    private var retryDelaySeconds: Long
) : Function<Observable<out Throwable>, Observable<*>> {

    // Carries the attempt count together with its error into flatMap.
    private class Wrapper(val index: Int, val throwable: Throwable)

    constructor() : this(1, 5)

    constructor(retryDelaySeconds: Long) : this(1, retryDelaySeconds)

    override fun apply(observable: Observable<out Throwable>): Observable<*> {
        return observable.zipWith(Observable.range(1, maxRetryCount + 1),
            BiFunction<Throwable, Int, Wrapper> { throwable, index -> Wrapper(index,throwable) })
            .flatMap(Function<Wrapper, ObservableSource<*>> { wrapper->
                if (wrapper.throwable is ConnectException
                    || wrapper.throwable is SocketTimeoutException
                    || wrapper.throwable is TimeoutException
                    || wrapper.throwable is HttpException) {
                    // The last paired error is rethrown. Earlier retryable errors wait
                    // index*retryDelaySeconds seconds. For example, with (3, 2) the waits are 2, 4
                    // and 6 s, then the 4th error is rethrown.
                    if (wrapper.index >= maxRetryCount + 1) {
                        Observable.error(wrapper.throwable)
                    } else Observable.timer(wrapper.index*retryDelaySeconds, TimeUnit.SECONDS)
                } else Observable.error(wrapper.throwable)
            })
    }
}
