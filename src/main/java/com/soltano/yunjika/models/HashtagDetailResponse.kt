/*
 * Wraps a single hashtag with the success flag and message sent alongside it.
 */
package com.soltano.yunjika.models

data class HashtagDetailResponse(
    val success: Boolean,
    val message: String,
    val data: Hashtag
)
