package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

/**
 * Request body for adding several contents in one batch.
 */
data class AddContentsBatchRequest(
    @SerializedName("content_ids")
    val contentIds: List<Int>
)
