package com.belnelin.coremodel.datamodel.http.entities

class EmojiEntity {
    // Stored as a hex code point, returned as the emoji text.
    var emoji = ""
            get() {
                // Empty or non-hex input throws, and values above FFFF yield two chars.
                val toChars = Character.toChars(field.toInt(16))
                return String(toChars)
            }

}
