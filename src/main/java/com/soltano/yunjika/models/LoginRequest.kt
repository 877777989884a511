package com.soltano.yunjika.models

data class LoginRequest(
    val email: String,
    val password: String
)
