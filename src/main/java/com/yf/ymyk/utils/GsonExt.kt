/*
 * Extension shorthands that forward JSON conversion to GsonUtils; toBean's reified type selects
 * the target class at each call site.
 */
package com.yf.ymyk.utils

import com.google.gson.JsonElement

inline fun <reified T> String.toBean(): T {
    return GsonUtils.fromJson(this)
}

inline fun <reified T> JsonElement.toBean(): T {
    return GsonUtils.fromJson(this)
}

fun Any.toJson(): String {
    return GsonUtils.toJson(this)
}

fun JsonElement.toJson(): String {
    return GsonUtils.toJson(this)
}
