/*
 * Pairs a list of categories with pagination, and the pagination may be null.
 */
package com.soltano.yunjika.models

data class CategoryListData(
    val categories: List<Category>,
    val pagination: Pagination?
)
