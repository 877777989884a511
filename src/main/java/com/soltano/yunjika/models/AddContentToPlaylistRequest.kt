/*
 * Body for adding one content to a playlist; position is optional and defaults to null.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

data class AddContentToPlaylistRequest(
    @SerializedName("content_id")
    val contentId: Int,
    val position: Int? = null
)
