/*
 * Immutable value holding one home tab entry and its nested child list.
 */
package com.yf.ymyk.bean

import java.io.Serializable

/**
 * Java serialization of this class fails at runtime unless every Child in the list is also
 * Serializable.
 */
data class HomeTabBean (
    val child:List<Child>,
    val extra :String,
    val id : Int,
    val name :String,
    val path :String,
    val pid : Int,
    val sort : Int,
    val status:Boolean,
    val type :Int,
    val url:String

) : Serializable
