/*
 * Wraps an AuthorListData payload with a success flag and a message.
 */
package com.soltano.yunjika.models

data class AuthorListResponse(
    val success: Boolean,
    val message: String,
    val data: AuthorListData
)
