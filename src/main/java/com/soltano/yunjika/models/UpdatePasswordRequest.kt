/*
 * Password change body holding the current password, new password and confirmation, sent under
 * snake_case JSON keys through Gson.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

data class UpdatePasswordRequest(
    @SerializedName("current_password")
    val currentPassword: String,

    @SerializedName("new_password")
    val newPassword: String,

    @SerializedName("new_password_confirmation")
    val newPasswordConfirmation: String
)
