/*
 * Holds an optional name for a playlist clone, and the name is null when it is not given.
 */
package com.soltano.yunjika.models

data class ClonePlaylistRequest(
    val name: String? = null
)
