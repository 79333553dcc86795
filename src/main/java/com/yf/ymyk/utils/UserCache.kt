/*
 * Saves a user's profile parcel, sex, date, name and phone in App.mmkv under the fixed keys below,
 * and reads them back with defaults.
 */
package com.yf.ymyk.utils

import android.text.TextUtils

import com.yf.ymyk.App
import com.yf.ymyk.bean.PersonalInfoBean

object UserCache {
    const val PERSONAL_INFO = "user_cache_personal_info"
    const val PERSONAL_INFO_SEX = "user_cache_personal_info_sex"
    const val PERSONAL_INFO_DATE = "user_cache_personal_info_date"

    const val PERSONAL_INFO_USERNAME = "user_cache_personal_username"
    const val PERSONAL_INFO_PHONE = "user_cache_personal_phone"

    fun saveUseInfo(info: PersonalInfoBean) {
        App.mmkv.encode(PERSONAL_INFO, info)
    }

    fun getUserInfo(): PersonalInfoBean? =
        App.mmkv.decodeParcelable(PERSONAL_INFO, PersonalInfoBean::class.java)

    fun savePersonalSex(sexInt: Int) {
        App.mmkv.encode(PERSONAL_INFO_SEX, sexInt)
    }

    /**
     * A missing value reads as 1, not 0.
     */
    fun getPersonalSex(): Int {
        return App.mmkv.decodeInt(PERSONAL_INFO_SEX, 1)
    }

    fun savePersonalDate(date: String) {
        App.mmkv.encode(PERSONAL_INFO_DATE, date)
    }

    fun getPersonalDate(): String {
        // An empty string means nothing was saved.
        return App.mmkv.decodeString(PERSONAL_INFO_DATE, "")
    }

    /**
     * Both values must be non-empty; if either is empty, neither is written and the old pair
     * stays.
     */
    fun saveNameAndPhone(userName: String, phone: String) {

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(phone)) {
            App.mmkv.encode(PERSONAL_INFO_USERNAME, userName)
            App.mmkv.encode(PERSONAL_INFO_PHONE, phone)
        }
    }

    fun getUserName(): String {
        return App.mmkv.decodeString(PERSONAL_INFO_USERNAME, "")
    }

    fun getPhone(): String {
        return App.mmkv.decodeString(PERSONAL_INFO_PHONE, "")
    }

    /**
     * The memory cache is cleared first, then clearAll runs on the whole App.mmkv instance rather
     * than removing only the keys above.
     */
    fun clear() {
        App.mmkv.clearMemoryCache()
        App.mmkv.clearAll()
    }

}
