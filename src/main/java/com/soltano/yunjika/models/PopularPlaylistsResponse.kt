/*
 * Same envelope shape, carrying a bare Playlist list with no pagination.
 */
package com.soltano.yunjika.models

data class PopularPlaylistsResponse(
    val success: Boolean,
    val message: String,
    val data: List<Playlist>
)
