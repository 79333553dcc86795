/*
 * The order's items. loadTransInfo reads info[0], so the list must not be empty.
 */
package com.yf.ymyk.ui.order

class TransOrderBean {
    var info: List<TransGoodsBean> = mutableListOf()
}
