package com.soltano.yunjika.models

// ==================== REQUEST MODELS ====================

data class UpdatePlaylistRequest(
    val name: String? = null,
    val description: String? = null,
    val visibility: String? = null
)
