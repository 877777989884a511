/*
 * Wraps a ContentListData payload with a success flag and a message.
 */
package com.soltano.yunjika.models

data class ContentListResponse(
    val success: Boolean,
    val message: String,
    val data: ContentListData
)
