/*
 * Identifies a source playlist by its id and name, together with its PlaylistUser.
 */
package com.soltano.yunjika.models

data class ClonedFromPlaylist(
    val id: Int,
    val name: String,
    val user: PlaylistUser
)
