/*
 * Describes one category, with Gson mapping the JSON keys display_name, created_at and updated_at
 * onto camelCase properties. The timestamps stay as raw strings.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

data class Category(
    val id: Int,
    val name: String,
    @SerializedName("display_name")
    val displayName: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String
)
