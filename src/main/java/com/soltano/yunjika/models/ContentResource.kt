/*
 * Holds one content item decoded by Gson. SerializedName maps snake_case JSON keys onto camelCase
 * properties, and the category, author and hashtags arrive nested as their own model types.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection without calling the constructor, so a property declared
 * non-null can still read null when its key is missing from the JSON.
 */
data class ContentResource(
    val id: Int,
    val title: String,
    val slug: String,
    val description: String?,
    @SerializedName("content_type")
    val contentType: String,
    val content: String?,
    val path: String?,
    val thumbnail: String?,
    val level: Int,
    val status: String,
    @SerializedName("duration_in_seconds")
    val durationInSeconds: Int?,
    @SerializedName("external_link")
    val externalLink: String?,
    @SerializedName("additional_info")
    val additionalInfo: String?,
    @SerializedName("content_lang")
    val contentLang: String,
    @SerializedName("content_quality")
    val contentQuality: String,
    @SerializedName("published_at")
    val publishedAt: String,
    val category: Category?,
    val author: Author?,
    val hashtags: List<Hashtag>
)
