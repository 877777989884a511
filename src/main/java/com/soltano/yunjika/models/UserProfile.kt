/*
 * Holds one user's profile record as Gson reads it from JSON, with SerializedName mapping the
 * snake_case keys onto the camelCase properties.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

/**
 * Fields without an annotation, such as level, dayitwa, zilla and prant, match JSON keys of the
 * same name. Every field except id, userId and the eight permission flags is nullable, so callers
 * must handle missing values.
 */
data class UserProfile(
    val id: Int,
    @SerializedName("user_id")
    val userId: Int,
    val level: Int?,
    val state: String?,
    val mobile: String?,
    val city: String?,
    val pincode: String?,
    val dayitwa: String?,
    val zilla: String?,
    val prant: String?,
    @SerializedName("can_add_user")
    val canAddUser: Boolean,
    @SerializedName("can_approve_content")
    val canApproveContent: Boolean,
    @SerializedName("can_approve_requests")
    val canApproveRequests: Boolean,
    @SerializedName("can_block_user")
    val canBlockUser: Boolean,
    @SerializedName("can_change_user_level")
    val canChangeUserLevel: Boolean,
    @SerializedName("can_submit_content")
    val canSubmitContent: Boolean,
    @SerializedName("can_submit_tipan")
    val canSubmitTipan: Boolean,
    @SerializedName("is_super_admin")
    val isSuperAdmin: Boolean,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("updated_at")
    val updatedAt: String?
)
