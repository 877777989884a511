package com.soltano.yunjika.network

/**
 * Error response model returned by the server
 */

data class ErrorResponse(
    val message: String? = null,
    val errors: Map<String, List<String>>? = null
)
