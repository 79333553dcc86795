/*
 * Holds one medical staff record that Gson builds from JSON, matching each property to the exact
 * key in its SerializedName annotation. @Parcelize generates the Parcelable code, so a whole
 * record can be put into an Intent or Bundle and read back on the other side.
 */
package com.yf.ymyk.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The JSON types must match the properties: orderID, orderStatus, sex, isGoing and isVipmember are
 * read as Int, and every other field, including the other IDs, is read as String.
 */
@Parcelize
data class MedicalStaffInfoBean (
    @SerializedName("amount_consult")
    val amountConsult: String,
    @SerializedName("dept_name")
    val deptName: String,
    @SerializedName("group_ID")
    val groupID: String,
    @SerializedName("group_name")
    val groupName: String,
    @SerializedName("huanxin_username")
    val huanxinUsername: String,
    @SerializedName("isGoing")
    val isGoing: Int,
    @SerializedName("member_field")
    val memberField: String,
    @SerializedName("member_information")
    val memberInformation: String,
    @SerializedName("member_title")
    val memberTitle: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("order_ID")
    val orderID: Int,
    @SerializedName("order_status")
    val orderStatus: Int,
    @SerializedName("sex")
    val sex: Int,
    @SerializedName("picUrl")
    val picUrl: String,
    @SerializedName("user_ID")
    val userID: String,
    @SerializedName("is_vipmember")
    val isVipmember: Int,
    @SerializedName("vip_ID")
    val vipID: String,
    @SerializedName("hospital_ID")
    val hospitalID: String
):Parcelable
