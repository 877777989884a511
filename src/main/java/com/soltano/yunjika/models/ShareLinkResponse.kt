/*
 * Wraps share link data with a success flag and an optional message.
 */
package com.soltano.yunjika.models

data class ShareLinkResponse(
    val success: Boolean,
    val message: String?,
    val data: ShareLinkData
)
