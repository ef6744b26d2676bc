/*
 * Builds an ordered request-parameter map from positional arguments and adds an MD5 signature
 * entry. getParams names each argument by position, or inserts a single "empty" marker when there
 * are none, then hands the map to encryption to be signed.
 */
package com.belnelin.coremodel.datamodel.http.common

import java.util.LinkedHashMap

object GetParamsMap {
    @JvmStatic
    fun getParams(vararg args: Any): Map<String, Any?> {
        // Insertion order matters: the signature loop walks the keys in this order.
        val maps: MutableMap<String, Any?> = LinkedHashMap()
        if (args.isNotEmpty()) {
            for (i in args.indices) {
                maps["param$i"] = args[i]
            }
        } else {
            maps["empty"] = "1"
        }
        return encryption(maps)
    }

    // Signs the parameters with an MD5 over the app key, the values and the key again.
    private fun encryption(maps: MutableMap<String, Any?>): MutableMap<String, Any?> {
        if (maps.isNotEmpty()) {
            val logBuffer = StringBuilder("YOUR_APP_KEY")
            val iterator = maps.keys.iterator()
            for (i in 0 until maps.size) {
                // Each value is tagged by its position plus two. For example, args ("x", 5) yield
                // "<key>&a2=x&a3=5&key=<key>" before hashing.
                logBuffer.append("&a").append(i + 2).append("=").append(maps[iterator.next()])
            }
            val appKey = "YOUR_APP_KEY"
            logBuffer.append("&key=").append(appKey)
            maps["encryptionParameter"] = BaseEncryptionClientUtil.encodeByMD5(logBuffer.toString())
        }
        return maps
    }
}
