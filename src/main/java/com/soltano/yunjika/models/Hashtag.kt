/*
 * Describes one hashtag decoded by Gson, with both timestamp keys mapped from snake_case and
 * allowed to be null.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

data class Hashtag(
    val id: Int,
    val name: String,
    val slug: String,
    val description: String?,
    val color: String,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("updated_at")
    val updatedAt: String?
)
