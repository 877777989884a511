/*
 * Holds the id, title, slug and optional thumbnail of shared content.
 */
package com.soltano.yunjika.models

data class ShareContentInfo(
    val id: Int,
    val title: String,
    val slug: String,
    val thumbnail: String?
)
