package com.soltano.yunjika.models

// ── Playlist Detail Response ─────────────────────────────────

data class PlaylistDetailResponse(val success: Boolean, val message: String, val data: PlaylistDetailData)
