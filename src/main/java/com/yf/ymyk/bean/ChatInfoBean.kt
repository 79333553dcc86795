/*
 * Gson-mapped name, nullable picture URL and user ID; Serializable for Java serialization.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * userID is read from the JSON key user_ID.
 */
data class ChatInfoBean(
    @SerializedName("name")
    val name: String,
    @SerializedName("picUrl")
    val picUrl: String?,
    @SerializedName("user_ID")
    val userID: String
) : Serializable
