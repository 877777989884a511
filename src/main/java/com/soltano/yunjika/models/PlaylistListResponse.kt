/*
 * Wraps PlaylistListData with the usual success flag and message.
 */
package com.soltano.yunjika.models

data class PlaylistListResponse(
    val success: Boolean,
    val message: String,
    val data: PlaylistListData
)
