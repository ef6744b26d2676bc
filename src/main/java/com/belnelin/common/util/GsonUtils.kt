/*
 * Holds shared Gson-related objects, each created lazily on first access.
 */
package com.belnelin.common.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.util.TreeMap

/**
 * Gson 相关实例的统一获取入口
 */
object GsonUtils {
    val gson by lazy { Gson() }

    /**
     * 用于把 json -> map ，
     */
    val gsonToMap by lazy {
        // This adapter applies only when deserializing to Map<String, Any?>. It returns a TreeMap,
        // so the keys come back sorted.
        GsonBuilder().registerTypeAdapter(object : TypeToken<Map<String, Any?>>() {}.type,
            JsonDeserializer<Map<String, Any?>> { json, _, _ ->
                val treeMap = TreeMap<String, Any?>()
                // Throws if the top-level JSON is not an object.
                val entrySet = json.asJsonObject.entrySet()
                for ((key, element) in entrySet) {
                    // Every value is turned into a string, so {"a":1} gives a -> "1". A nested
                    // object value makes asString throw.
                    treeMap[key] = element.asString
                }
                treeMap
            }).create()
    }

    val jsonParser by lazy { JsonParser() }
}
