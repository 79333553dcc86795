/*
 * RxJava error consumer singleton that prints each received throwable's stack trace.
 */
package com.yf.ymyk.utils.ext

import io.reactivex.functions.Consumer

object PrintStackTraceConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) { throwable.printStackTrace() }
}
