/*
 * Pairs a list of playlists with its Pagination, nested inside PlaylistListResponse.
 */
package com.soltano.yunjika.models

data class PlaylistListData(
    val playlists: List<Playlist>,
    val pagination: Pagination
)
