/*
 * Holds only a success flag and a message, and success defaults to true when the class is built in
 * Kotlin without that argument.
 */
package com.soltano.yunjika.models

data class BasicResponse(
    val success: Boolean = true,
    val message: String
)
