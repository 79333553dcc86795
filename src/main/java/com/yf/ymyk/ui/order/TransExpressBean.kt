/*
 * The carrier's logo, name and tracking number, plus the tracking entries that TransAdapter shows.
 */
package com.yf.ymyk.ui.order

class TransExpressBean {
    var deliverystatus: Int = 0
    var logo: String = ""
    var expName: String = ""
    var number: String = ""
    var list: List<TransInfoBean> = mutableListOf()
}
