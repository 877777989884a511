/*
 * Pairs a list of ContentResource items with Pagination, which cannot be null here, unlike in
 * CategoryListData.
 */
package com.soltano.yunjika.models

data class ContentListData(
    val contents: List<ContentResource>,
    val pagination: Pagination
)
