package com.yf.ymyk.ui.order

/**
 * Either part may be null; loadTransInfo needs the order, and express is null until the order has
 * an express record.
 */
class TransBean {
    var express: TransExpressBean? = null
    var order: TransOrderBean? = null
}
