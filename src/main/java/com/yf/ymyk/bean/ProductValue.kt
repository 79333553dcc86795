/*
 * Wraps one map from string keys to SkuData values, marked Serializable.
 */
package com.yf.ymyk.bean

import java.io.Serializable

data class ProductValue(
    val string: Map<String,SkuData>
) : Serializable
