/*
 * Pairs a category string with an integer id as one immutable value.
 */
package com.yf.ymyk.bean

data class CollectBean(val category: String, val id: Int)
