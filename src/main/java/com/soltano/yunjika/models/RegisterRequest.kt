/*
 * Registration payload built for Gson: fullName is written as full_name, and the last three fields
 * default to empty strings when omitted.
 */
package com.soltano.yunjika.models

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("full_name") val fullName: String,
    val email: String,
    val password: String,
    val mobile: String,
    val city: String,
    val pincode: String,
    val dayitwa: String = "",

    // optional, default empty
    val zilla: String = "",
    val prant: String = ""
)
