/*
 * Data holder for a single album image value, empty by default.
 */
package com.belnelin.coremodel.datamodel.http.entities

data class AlbumEntity(
        var image: String? = ""
)
