/*
 * Page counters and a more-pages flag, mapped from snake_case JSON keys by Gson's SerializedName
 * annotations.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

data class Pagination(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("last_page") val lastPage: Int,
    @SerializedName("per_page") val perPage: Int,
    val total: Int,
    @SerializedName("has_more_pages") val hasMorePages: Boolean
)
