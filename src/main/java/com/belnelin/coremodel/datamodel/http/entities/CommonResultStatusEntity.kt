package com.belnelin.coremodel.datamodel.http.entities

import java.io.Serializable

/**
 * Envelope whose data carries only a status result, as CommonResultEntity's carries a list.
 */
class CommonResultStatusEntity : Serializable {
    var ret: Int? = null
    var msg: String? = null
    var data: StatusEntity? = null
}
