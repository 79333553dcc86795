/*
 * Lets a Boolean pick one of two lazy blocks in either order, cond.yes{}.otherwise{} or
 * cond.otherwise{}.yes{}; only the chosen block runs, and its result passes through the wrapper.
 */
package com.yf.ymyk.utils.ext

inline fun <T> Boolean.otherwise(block: () -> T): OtherwiseResult<T> {
    return when {
        this -> Yes
        else -> OtherwiseValue(block())
    }
}

inline fun <T> OtherwiseResult<T>.yes(block: () -> T): T {
    return when (this) {
        is Yes -> block()
        is OtherwiseValue -> data
    }
}

inline fun <T> Boolean.yes(block: () -> T): YesResult<T> {
    return when {
        this -> YesValue(block())
        else -> Otherwise
    }
}

inline fun <T> YesResult<T>.otherwise(block: () -> T): T {
    return when (this) {
        is Otherwise -> block()
        is YesValue -> data
    }
}
