/*
 * Pairs a user account's basic fields with that user's optional profile, as read from JSON by
 * Gson.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

/**
 * Unlike the snake_case keys, userProfile is read from a camelCase key, and it is nullable, so
 * callers must handle users without a profile.
 */
data class UserWithProfile(
    val id: Int,
    val name: String,
    val email: String,
    @SerializedName("email_verified_at")
    val emailVerifiedAt: String?,
    @SerializedName("profile_picture")
    val profilePicture: String?,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("userProfile")
    val userProfile: UserProfile?
)
