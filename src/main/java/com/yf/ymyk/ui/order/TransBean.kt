package com.yf.ymyk.ui.order

/**
 * Either part may be null; loadTransInfo needs both present.
 */
class TransBean {
    var express: TransExpressBean? = null
    var order: TransOrderBean? = null
}
