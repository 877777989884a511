/*
 * Pairs an email with an otp value; both are non-null strings.
 */
package com.soltano.yunjika.models

data class VerifyOtpRequest(
    val email: String,
    val otp: String
)
