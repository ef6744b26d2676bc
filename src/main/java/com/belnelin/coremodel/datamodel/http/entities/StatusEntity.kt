/*
 * Carries one nullable Int result, which stays null until something assigns it.
 */
package com.belnelin.coremodel.datamodel.http.entities

class StatusEntity{

    var result: Int? = null
}
