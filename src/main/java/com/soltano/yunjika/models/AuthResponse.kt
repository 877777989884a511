/*
 * Authentication result wrapper; data is nullable, so callers must check it before reading tokens.
 */
package com.soltano.yunjika.models

data class AuthResponse(
    val success: Boolean,
    val message: String,
    val data: AuthData?
)
