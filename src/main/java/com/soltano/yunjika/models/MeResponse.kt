/*
 * Success flag and message, with user data that may be null.
 */
package com.soltano.yunjika.models

data class MeResponse(val success: Boolean, val message: String, val data: MeData?)
