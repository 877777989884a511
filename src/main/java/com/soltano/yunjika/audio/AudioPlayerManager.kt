package com.soltano.yunjika.audio

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.soltano.yunjika.models.ContentResource
import com.soltano.yunjika.network.NetworkConstants
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Single app-wide player; state is exposed read-only and only this object writes it.
 */
object AudioPlayerManager {
    private var exoPlayer: ExoPlayer? = null
    private val _playerState = MutableStateFlow(AudioPlayerState())
    val playerState: StateFlow<AudioPlayerState> = _playerState.asStateFlow()

    val player: Player?
        get() = exoPlayer

    private var context: Context? = null

    fun initialize(context: Context) {
        // Later calls are ignored and keep the first player and context. Only the application
        // context is stored, so no activity is held.
        if (exoPlayer == null) {
            this.context = context.applicationContext
            exoPlayer = ExoPlayer.Builder(context).build().apply {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build()
                // True lets the player manage audio focus itself.
                setAudioAttributes(audioAttributes, true)
                
                // Enable background playback; the media streams, so Wi-Fi is kept awake too
                setWakeMode(C.WAKE_MODE_NETWORK)
                
                addListener(playerListener)
            }
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            _playerState.value = _playerState.value.copy(isPlaying = isPlaying)
            // Start service when playback starts. The system refuses this while the app is in the
            // background; playback goes on without it, as in prepareContent.
            if (isPlaying && context != null && _playerState.value.currentContent != null) {
                val serviceIntent = Intent(context, AudioPlayerService::class.java)
                try {
                    context?.startForegroundService(serviceIntent)
                } catch (e: Exception) {
                    // Ignore failure to start the service
                }
            }
        }

        // Any state other than buffering clears the flag.
        override fun onPlaybackStateChanged(state: Int) {
            val isBuffering = state == Player.STATE_BUFFERING
            _playerState.value = _playerState.value.copy(isBuffering = isBuffering)
        }

        // Repeat mode reaches the state only through this callback, unlike shuffle, which
        // toggleShuffle writes directly.
        override fun onRepeatModeChanged(repeatMode: Int) {
            _playerState.value = _playerState.value.copy(repeatMode = repeatMode)
        }

    }

    /**
     * The URL the content's media plays from, or null when it has none.
     */
    fun mediaUrl(content: ContentResource): String? {
        // Path takes priority over externalLink. If both are null or the result is blank, there
        // is no media.
        val mediaPath = content.path ?: content.externalLink
        if (mediaPath == null || mediaPath.isBlank()) return null
        // Relative paths are resolved under the server's storage folder, e.g. "a/b.mp3"
        // becomes "<SERVER_URL>/storage/a/b.mp3". The prefix also matches https.
        return if (mediaPath.startsWith("http")) {
            mediaPath
        } else {
            "${NetworkConstants.SERVER_URL}/storage/$mediaPath"
        }
    }

    fun prepareContent(content: ContentResource) {
        // Without a media URL nothing changes, including state.
        val fullUrl = mediaUrl(content)
        if (fullUrl != null) {
            // Update state with content and show buffering
            _playerState.value = _playerState.value.copy(
                currentContent = content,
                isBuffering = true
            )
            
            // Prepare the media item but don't start playing
            val mediaItem = MediaItem.Builder()
                .setUri(fullUrl)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(content.title)
                        .setArtist(content.author?.name ?: "Unknown Artist")
                        .setArtworkUri(content.thumbnail?.let { 
                            if (it.startsWith("http")) Uri.parse(it) 
                            else Uri.parse("${NetworkConstants.SERVER_URL}/storage/$it")
                        })
                        .build()
                )
                .build()

            // Prepare ExoPlayer with the new media item
            exoPlayer?.apply {
                // Buffering is cleared once prepare() returns, not when the player is ready; later
                // state callbacks overwrite the flag.
                setMediaItem(mediaItem)
                prepare()
                // Set playWhenReady to false so media doesn't start automatically
                playWhenReady = false
            }
            
            // Start the service when content is prepared
            context?.let { ctx ->
                val serviceIntent = Intent(ctx, AudioPlayerService::class.java)
                // Starting a foreground service can throw; failure is swallowed so preparation
                // still completes.
                try {
                    ctx.startForegroundService(serviceIntent)
                } catch (e: Exception) {
                    // Ignore failure to start the service
                }
            }
            
            // Hide buffering (media is prepared)
            _playerState.value = _playerState.value.copy(
                isBuffering = false
            )
        }
    }
    
    fun playContent(content: ContentResource) {
        prepareContent(content)
        play()
    }

    fun play() {
        exoPlayer?.play()
    }

    fun pause() {
        exoPlayer?.pause()
    }

    /**
     * The player is kept, so no new initialize is needed; buffering and speed state are not reset.
     */
    fun stop() {
        exoPlayer?.stop()
        _playerState.value = _playerState.value.copy(
            isPlaying = false,
            currentPosition = 0L,
            duration = 0L,
            currentContent = null
        )
    }

    fun seekTo(position: Long) {
        exoPlayer?.seekTo(position)
    }

    fun seekForward(milliseconds: Long = 10000) {
        exoPlayer?.let { player ->
            val currentPosition = player.currentPosition
            // Capped at the duration: at 55 s of 60 s, +10 s gives 60 s. An unknown duration caps
            // nothing.
            val target = currentPosition + milliseconds
            player.seekTo(if (player.duration == C.TIME_UNSET) target else target.coerceAtMost(player.duration))
        }
    }

    fun seekBackward(milliseconds: Long = 10000) {
        exoPlayer?.let { player ->
            val currentPosition = player.currentPosition
            // Floored at zero: at 4 s, -10 s gives 0.
            player.seekTo((currentPosition - milliseconds).coerceAtLeast(0))
        }
    }

    fun setPlaybackSpeed(speed: Float) {
        exoPlayer?.setPlaybackSpeed(speed)
        // Speed is recorded even when no player exists.
        _playerState.value = _playerState.value.copy(playbackSpeed = speed)
    }

    fun toggleShuffle() {
        exoPlayer?.let { player ->
            val newShuffleMode = !player.shuffleModeEnabled
            player.shuffleModeEnabled = newShuffleMode
            _playerState.value = _playerState.value.copy(isShuffleEnabled = newShuffleMode)
        }
    }

    /**
     * Cycles off, one, all, off.
     */
    fun toggleRepeatMode() {
        exoPlayer?.let { player ->
            when (player.repeatMode) {
                Player.REPEAT_MODE_OFF -> player.repeatMode = Player.REPEAT_MODE_ONE
                Player.REPEAT_MODE_ONE -> player.repeatMode = Player.REPEAT_MODE_ALL
                else -> player.repeatMode = Player.REPEAT_MODE_OFF
            }
        }
    }

    /**
     * Position is not pushed by the player; callers must poll this to refresh it.
     */
    fun updateProgress() {
        exoPlayer?.let { player ->
            val currentPosition = player.currentPosition
            val duration = player.duration
            _playerState.value = _playerState.value.copy(
                currentPosition = currentPosition,
                duration = duration
            )
        }
    }

    fun release() {
        // After release the state returns to defaults and initialize can build a new player.
        exoPlayer?.removeListener(playerListener)
        exoPlayer?.release()
        exoPlayer = null
        _playerState.value = AudioPlayerState()
    }
}
