/*
 * Immutable snapshot of login progress, resulting user and error, replaceable via copy().
 */
package com.soltano.yunjika.ui.auth

import com.soltano.yunjika.models.UserWithProfile

data class LoginUiState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val user: UserWithProfile? = null,
    val errorMessage: String? = null
)
