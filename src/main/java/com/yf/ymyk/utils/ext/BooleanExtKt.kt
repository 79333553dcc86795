package com.yf.ymyk.utils.ext

/**
 * Runs block only when false; e.g. flag.otherwise { "b" }.yes { "a" } gives "a" when true.
 */
inline fun <T> Boolean.otherwise(block: () -> T): BooleanExt2<T> {
    return when {
        this -> Yes
        else -> TransferData2(block())
    }
}

inline fun <T> BooleanExt2<T>.yes(block: () -> T): T {
    return when (this) {
        is Yes -> block()
        is TransferData2 -> data
    }
}

/**
 * Inline, so a return inside block returns from the calling function.
 */
inline fun <T> Boolean.yes(block: () -> T): BooleanExt1<T> {
    return when {
        this -> TransferData1(block())
        else -> Otherwise
    }
}

inline fun <T> BooleanExt1<T>.otherwise(block: () -> T): T {
    return when (this) {
        is Otherwise -> block()
        is TransferData1 -> data
    }
}
