/*
 * Gson-mapped profile record: SerializedName binds the snake_case JSON keys to camelCase
 * properties; nullable fields accept missing values.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

data class ProfileData(
    val id: Int,
    @SerializedName("user_id") val userId: Int,
    val level: Int,
    val name: String,
    val email: String,
    @SerializedName("profile_pic_url") val profilePicUrl: String?,
    val mobile: String?,
    val city: String?,
    val state: String?,
    val pincode: String?
)
