/*
 * Token refresh result with a success flag, a message, and nullable data.
 */
package com.soltano.yunjika.models

data class TokenRefreshResponse(
    val success: Boolean,
    val message: String,
    val data: TokenRefreshData?
)
