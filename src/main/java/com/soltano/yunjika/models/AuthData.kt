/*
 * Access and refresh tokens plus the user with profile, carried as AuthResponse's data.
 */
package com.soltano.yunjika.models

data class AuthData(
    val access: String,
    val refresh: String,
    val user: UserWithProfile
)
