package com.soltano.yunjika.models

// ── Playlist Create Response ─────────────────────────────────

data class PlaylistCreateResponse(val success: Boolean, val message: String, val data: Playlist)
