/*
 * Wraps the default MMKV store behind typed save and read calls keyed by string. Every call goes
 * through the nullable mmkv field, so if it is null, writes are dropped and reads return null.
 * Reads supply fallbacks (zero, false, empty string, empty set), so a missing key reads the same
 * as a stored default.
 */
package com.yf.ymyk.utils

import android.os.Parcelable

import com.tencent.mmkv.MMKV

import java.util.Collections

object SpUtil {

    var mmkv: MMKV? = MMKV.defaultMMKV()

    /**
     * Picks the MMKV overload by runtime type; a null value or an unlisted type matches no branch,
     * so nothing is written.
     */
    fun encode(key: String, value: Any?) {
        when (value) {
            is String -> mmkv?.encode(key, value)
            is Float -> mmkv?.encode(key, value)
            is Boolean -> mmkv?.encode(key, value)
            is Int -> mmkv?.encode(key, value)
            is Long -> mmkv?.encode(key, value)
            is Double -> mmkv?.encode(key, value)
            is ByteArray -> mmkv?.encode(key, value)
            is Void -> return
        }
    }

    /**
     * A null argument returns early, so any value already under the key is kept rather than
     * removed.
     */
    fun <T : Parcelable?> encode(key: String, t: T?) {
        if (t == null) return
        mmkv?.encode(key, t)
    }

    fun encode(key: String, sets: Set<String>?) {
        if (sets == null) return
        mmkv?.encode(key, sets)
    }

    fun decodeInt(key: String) = mmkv?.decodeInt(key, 0)

    fun decodeDouble(key: String) = mmkv?.decodeDouble(key, 0.toDouble())

    fun decodeLong(key: String) = mmkv?.decodeLong(key, 0)

    fun decodeBoolean(key: String) = mmkv?.decodeBool(key, false)

    fun decodeFloat(key: String) = mmkv?.decodeFloat(key, 0.toFloat())

    fun decodeByteArray(key: String) = mmkv?.decodeBytes(key)

    fun decodeString(key: String) = mmkv?.decodeString(key, "")

    fun <T : Parcelable?> decodeParcelable(key: String, tClass: Class<T>): T? {
        return mmkv?.decodeParcelable(key, tClass)
    }

    fun decodeStringSet(key: String) = mmkv?.decodeStringSet(key, Collections.emptySet())

    fun removeKey(key: String) {
        mmkv?.removeValueForKey(key)
    }

    fun clearAll() {
        mmkv?.clearAll()
    }
}
