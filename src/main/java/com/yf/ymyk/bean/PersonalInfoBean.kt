/*
 * Carries a user's profile and account counters between Android components as a hand-written
 * Parcelable. writeToParcel writes the fields in declaration order, the secondary constructor
 * reads them back in that same order, and CREATOR calls that constructor to rebuild instances.
 */
package com.yf.ymyk.bean

import android.os.Parcel
import android.os.Parcelable

data class PersonalInfoBean(
    val avatar: String?,
    val boxAmount: Int,
    val brokeragePrice: Int,
    val collectCount: Int,
    val couponCount: Int,
    val experience: Int,
    val goodsAmount: Int,
    val integral: Int,
    val isPromoter: Boolean,
    val level: Int,
    val nickname: String?,
    val nowMoney: String?,
    val phone: String?,
    val propAmount: Int,
    val rechargeSwitch: Boolean,
    val vip: Boolean,
    val vipIcon: String?,
    val userSignId: String?,
    val vipName: String?
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * reordering or inserting one read shifts every later value into the wrong field. Booleans
     * come back true for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeInt(boxAmount)
        parcel.writeInt(brokeragePrice)
        parcel.writeInt(collectCount)
        parcel.writeInt(couponCount)
        parcel.writeInt(experience)
        parcel.writeInt(goodsAmount)
        parcel.writeInt(integral)
        // Booleans are stored as one byte, 1 or 0, matching the readByte() != 0 checks in the
        // constructor.
        parcel.writeByte(if (isPromoter) 1 else 0)
        parcel.writeInt(level)
        parcel.writeString(nickname)
        parcel.writeString(nowMoney)
        parcel.writeString(phone)
        parcel.writeInt(propAmount)
        parcel.writeByte(if (rechargeSwitch) 1 else 0)
        parcel.writeByte(if (vip) 1 else 0)
        parcel.writeString(vipIcon)
        parcel.writeString(userSignId)
        parcel.writeString(vipName)
    }

    /**
     * Zero means no special objects such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersonalInfoBean> {
        override fun createFromParcel(parcel: Parcel): PersonalInfoBean {
            return PersonalInfoBean(parcel)
        }

        /**
         * Used when Android unparcels an array; slots start null and are filled by
         * createFromParcel.
         */
        override fun newArray(size: Int): Array<PersonalInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
