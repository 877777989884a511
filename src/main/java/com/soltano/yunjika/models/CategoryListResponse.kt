/*
 * Carries the categories as a plain list in data, not as the paginated CategoryListData.
 */
package com.soltano.yunjika.models

data class CategoryListResponse(
    val success: Boolean,
    val message: String,
    val data: List<Category>
)
