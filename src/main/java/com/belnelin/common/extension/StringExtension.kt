package com.belnelin.common.extension

/**
 * Camel case to the server's underscore names: "userNicename" gives "user_nicename", "hopeAge"
 * gives "hope_age". Names without capitals stay as they are.
 */
fun String.camelToUnderline(): String {
    val builder = StringBuilder(length + 4)
    for (c in this) {
        if (c.isUpperCase()) {
            builder.append('_').append(c.lowercaseChar())
        } else {
            builder.append(c)
        }
    }
    return builder.toString()
}
