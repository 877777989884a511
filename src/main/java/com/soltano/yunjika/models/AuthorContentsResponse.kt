/*
 * Envelope for an author's contents; unlike AuthResponse, data here is not nullable.
 */
package com.soltano.yunjika.models

data class AuthorContentsResponse(
    val success: Boolean,
    val message: String,
    val data: AuthorContentsData
)
