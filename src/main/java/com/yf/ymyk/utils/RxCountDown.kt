/*
 * Provides one-second tick streams for timers. countdown emits from a start value down to zero,
 * and countUp emits from one up to a limit. Both emit their first value at once, complete after
 * their last value, and have threading applied through SchedulerUtils.ioToMain().
 */
package com.yf.ymyk.utils

import com.cynovex.basemvp.rx.SchedulerUtils

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

/**
 * <strong>
 *  Rx计时
 *  RxCountDown.countdown(10)
 *      .subscribe( {x -> Log.d(TAG,x.toString())},{throwable -> Log.e(TAG,throwable.message)} )
 *
 *  RxCountDown.countUp(10)
 *      .subscribe( {x -> Log.d(TAG,x.toString())},{throwable -> Log.e(TAG,throwable.message)} )
 * </strong>
 */

object RxCountDown {
    fun countdown(time: Int): Observable<Int> {
        var countTime: Int = time
        // Negative input is clamped to 0, so the stream then emits a single 0 and completes.
        if (time < 0) countTime = 0

        // For example, countdown(3): interval ticks 0,1,2,3 (the first at once, then one per
        // second) map to 3,2,1,0, and take(4) completes after the 0, about three seconds in.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .map { countTime - it.toInt() } //变换一下，将Long型的数转换成Int型
            .take((countTime + 1).toLong()) //接收到的数+1.接收到的消息是从 0 初始的
            .compose(SchedulerUtils.ioToMain())
    }

    fun countUp(time: Int): Observable<Int> {
        // For example, countUp(3): ticks 0,1,2 map to 1,2,3, and take(3) completes right after the
        // 3. countUp(0) completes without emitting.
        return Observable.interval(0, 1, TimeUnit.SECONDS).map { it.toInt() + 1 }
            .take(time.toLong()).compose(
                SchedulerUtils.ioToMain()
            )
    }
}
