/*
 * Pairs an attribute name with its values; as a plain class, instances compare by identity.
 */
package com.yf.ymyk.bean

class SkuChooseBean(
    val attrName: String,
    val list: List<AttrVaueListData>
)
