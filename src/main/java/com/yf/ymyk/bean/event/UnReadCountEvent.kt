/*
 * Immutable event holding a count; as a data class, events with equal counts are equal.
 */
package com.yf.ymyk.bean.event

data class UnReadCountEvent(val count:Int){}
