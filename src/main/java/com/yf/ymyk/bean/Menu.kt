/*
 * Menu entry record that is Serializable, so it can travel in Intent extras.
 */
package com.yf.ymyk.bean

import java.io.Serializable

data class Menu (
    val id:Int,
    val name:String,
    val pic:String,
    val show:String,
    val url:String
):Serializable
