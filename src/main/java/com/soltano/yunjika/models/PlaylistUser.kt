/*
 * Holds only a user's numeric id and name, nothing more.
 */
package com.soltano.yunjika.models

data class PlaylistUser(
    val id: Int,
    val name: String
)
