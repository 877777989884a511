/*
 * Same response envelope, but data is a plain Author list without pagination.
 */
package com.soltano.yunjika.models

data class PopularAuthorsResponse(
    val success: Boolean,
    val message: String,
    val data: List<Author>
)
