/*
 * Holds the access token string carried inside a token refresh response.
 */
package com.soltano.yunjika.models

data class TokenRefreshData(
    val access: String
)
