/*
 * One tracking entry. TransAdapter needs time to be at least 16 characters.
 */
package com.yf.ymyk.ui.order

class TransInfoBean {
    var time: String = ""
    var status: String = ""
}
