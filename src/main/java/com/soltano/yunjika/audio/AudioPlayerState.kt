/*
 * Holds one immutable snapshot of audio playback: play and buffering flags, position, duration,
 * loaded content, speed, and shuffle and repeat settings.
 */
package com.soltano.yunjika.audio

import com.soltano.yunjika.models.ContentResource

/**
 * The defaults describe an idle player with nothing loaded, position and duration at zero, and
 * speed 1.0.
 */
data class AudioPlayerState(
    val isPlaying: Boolean = false,
    val currentPosition: Long = 0L,
    val duration: Long = 0L,
    val currentContent: ContentResource? = null,
    val isBuffering: Boolean = false,
    val playbackSpeed: Float = 1.0f,
    val isShuffleEnabled: Boolean = false,
    val repeatMode: Int = 0
)
