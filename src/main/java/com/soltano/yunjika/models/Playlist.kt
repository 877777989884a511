/*
 * Playlist record read from JSON, with snake_case keys mapped by SerializedName; description,
 * contents count and clone source may be null, and timestamps stay raw strings.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

data class Playlist(
    val id: Int,
    @SerializedName("user_id") val userId: Int,
    val name: String,
    val description: String?,
    val visibility: String,
    val user: PlaylistUser,
    @SerializedName("contents_count") val contentsCount: Int? = null,
    @SerializedName("cloned_from") val clonedFrom: ClonedFromPlaylist? = null,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String
)
