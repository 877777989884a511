/*
 * Wraps one ContentResource with a success flag and a message.
 */
package com.soltano.yunjika.models

data class ContentDetailResponse(
    val success: Boolean,
    val message: String,
    val data: ContentResource
)
