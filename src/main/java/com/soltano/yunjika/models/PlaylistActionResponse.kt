/*
 * Bare success flag and message, with no data payload, for playlist actions.
 */
package com.soltano.yunjika.models

data class PlaylistActionResponse(val success: Boolean, val message: String)
