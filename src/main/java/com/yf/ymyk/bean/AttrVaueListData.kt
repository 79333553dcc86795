/*
 * Every field is a var, so the selection flag can change in place.
 */
package com.yf.ymyk.bean

data class AttrVaueListData(
    var attrValue:String,
    var attrValueSelect:Boolean,
    var id:Int
)
