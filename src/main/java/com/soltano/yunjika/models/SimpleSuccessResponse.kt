package com.soltano.yunjika.models

// ==================== GENERIC SUCCESS RESPONSE ====================

/**
 * Simple success response
 */
data class SimpleSuccessResponse(
    val success: Boolean,
    val message: String,
    val data: Any?
)
