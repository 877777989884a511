/*
 * Envelope returning a single Author as data, alongside the success flag and message.
 */
package com.soltano.yunjika.models

data class AuthorDetailResponse(
    val success: Boolean,
    val message: String,
    val data: Author
)
