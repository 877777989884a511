/*
 * Envelope whose data is a single ProfileData rather than a list.
 */
package com.soltano.yunjika.models

data class ProfileDetailResponse(
    val success: Boolean,
    val message: String,
    val data: ProfileData
)
