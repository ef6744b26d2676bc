/*
 * Holds one mutable imgurl string, empty by default, printed by toString.
 */
package com.belnelin.coremodel.datamodel.http.entities

class UploadFileResult(
    var imgurl: String = "",
) {
    override fun toString(): String = "UploadFileResult(imgurl=$imgurl)"
}
