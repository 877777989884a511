/*
 * Carries the name, optional description and visibility for creating a playlist.
 */
package com.soltano.yunjika.models

/**
 * Only name is required; omitted arguments give a null description and "private" visibility.
 */
data class CreatePlaylistRequest(
    val name: String,
    val description: String? = null,
    val visibility: String = "private"
)
