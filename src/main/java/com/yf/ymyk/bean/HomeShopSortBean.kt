/*
 * Pairs a fixed sort name with a select flag that is var, so it can change after construction.
 */
package com.yf.ymyk.bean

data class HomeShopSortBean(
    val name: String,
    var select: Boolean
)
