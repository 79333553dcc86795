/*
 * Returns a device id, computed on the first call and kept through a Preference delegate so later
 * calls reuse it.
 */
package com.yf.ymyk.utils

import android.provider.Settings
import android.text.TextUtils

import com.cynovex.basemvp.utils.Preference
import com.yf.ymyk.App

import java.util.UUID

object TokenHelper {


    private var deviceIdLocal: String by Preference("device_id_local", "")

    fun getDeviceId(): String {
        if (!TextUtils.isEmpty(deviceIdLocal)) {
            return deviceIdLocal
        }
        try {
            val androidId: String =
                Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID)
            val deviceId: String
            // An empty ANDROID_ID, or one equal to this value, falls back to a random UUID.
            if (TextUtils.isEmpty(androidId) || TextUtils.equals("9774d56d682e549c", androidId)) {
                deviceId = UUID.randomUUID().toString()
            } else {
                // Both halves come from the same 32-bit hashCode, so two ids whose hashes match
                // give the same UUID.
                deviceId = UUID(
                    androidId.hashCode().toLong(),
                    androidId.hashCode().toLong() shl 32
                ).toString()
            }
            // Removing dashes leaves 32 hex characters.
            deviceIdLocal = deviceId.replace("-", "")
        } catch (e: Exception) {
            // Stored empty, so the check above fails and the next call tries again.
            deviceIdLocal = ""
        }
        return deviceIdLocal
    }

}
