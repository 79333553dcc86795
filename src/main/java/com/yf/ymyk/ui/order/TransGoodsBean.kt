/*
 * One ordered product. loadTransInfo shows only the first item's image and name.
 */
package com.yf.ymyk.ui.order

class TransGoodsBean {
    var productImg: String = ""
    var productName: String = ""
}
