/*
 * Author record read from JSON, mapping snake_case keys to camelCase fields through
 * SerializedName.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

/**
 * Dates and timestamps stay unparsed strings; the last three fields default to null when built in
 * code.
 */
data class Author(
    val id: Int,
    val name: String,
    val bio: String?,
    @SerializedName("birth_date") val birthDate: String?,
    @SerializedName("death_date") val deathDate: String?,
    val picture: String?,
    @SerializedName("contents_count") val contentsCount: Int? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null
)
