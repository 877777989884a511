package com.soltano.yunjika.ui.auth

// UI State data class for registration
data class RegistrationUiState(
    val fullName: String = "",
    val email: String = "",
    val password: String = "",
    val mobile: String = "",
    val city: String = "",
    val pincode: String = "",
    val dayitwa: String = "",
    val zilla: String = "",
    val prant: String = "",
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null,
    val fieldErrors: Map<String, String> = emptyMap()
)
