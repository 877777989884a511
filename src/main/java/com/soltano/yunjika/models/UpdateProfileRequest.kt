package com.soltano.yunjika.models

data class UpdateProfileRequest(
    val name: String
)
