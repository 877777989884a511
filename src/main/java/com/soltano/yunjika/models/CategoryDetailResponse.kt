/*
 * Wraps a single Category with a success flag and a message.
 */
package com.soltano.yunjika.models

data class CategoryDetailResponse(
    val success: Boolean,
    val message: String,
    val data: Category
)
