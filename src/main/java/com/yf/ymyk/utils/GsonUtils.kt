/*
 * Shares one Gson instance for all JSON parsing and writing in the app.
 */
package com.yf.ymyk.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object GsonUtils {
    /**
     * Lenient mode accepts loosely formed JSON; the var lets callers swap in another Gson for all
     * later calls.
     */
    var gson: Gson = GsonBuilder().setLenient().create()


    inline fun <reified T> fromJson(json: String): T {
        // The anonymous TypeToken subclass keeps the full generic type, such as List<User>, which
        // T alone would lose at runtime.
        return gson.fromJson(json, object : TypeToken<T>() {}.type)
    }
    inline fun <reified T> fromJson(jsonElement: JsonElement): T {
        return gson.fromJson(jsonElement, object : TypeToken<T>() {}.type)
    }


    /**
     * The element type comes from the caller's runtime Type, so items are only as typed as that
     * argument says.
     */
    fun jsonToList(json: String?, type: Type?): List<Any> {
        return gson.fromJson(json, type)
    }

    fun jsonToMap(s: String?): Map<String, String> {
        return gson.fromJson(
            s,
            object : TypeToken<Map<String, String>>() {
            }.type
        )
    }
    fun toJson(any: Any): String {
        return gson.toJson(any)
    }
    fun toJson(jsonElement: JsonElement): String {
        return gson.toJson(jsonElement)
    }

}
