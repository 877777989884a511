package com.soltano.yunjika.ui.details

import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.soltano.yunjika.audio.AudioPlayerManager
import com.soltano.yunjika.models.ContentResource
import com.soltano.yunjika.models.Hashtag
import com.soltano.yunjika.network.AuthManager
import com.soltano.yunjika.ui.playlists.AddToPlaylistDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContentDetailsScreen(
    slug: String,
    onBackClick: () -> Unit,
    onAuthorClick: (Int) -> Unit
) {
    val context = LocalContext.current
    val viewModel = remember { ContentDetailsViewModel(context) }
    val state = viewModel.uiState
    val content = state.content
    val isLoggedIn = remember { AuthManager.isLoggedIn(context) }
    var showAddToPlaylist by remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    LaunchedEffect(slug) { viewModel.loadContentBySlug(slug) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(content?.title ?: "", maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = onBackClick, content = ComposableSingletonsContentDetailsScreenKt.backIcon)
                },
                actions = {
                    if (isLoggedIn && content != null) {
                        IconButton(
                            onClick = { showAddToPlaylist = true },
                            modifier = Modifier.testTag("details_add_to_playlist"),
                            content = ComposableSingletonsContentDetailsScreenKt.playlistAddIcon
                        )
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        when {
            content == null && state.isLoading -> Box(Modifier.padding(padding).fillMaxSize(), Alignment.Center) {
                CircularProgressIndicator()
            }
            content == null -> Column(
                modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                Button(
                    onClick = { viewModel.loadContentBySlug(slug) },
                    modifier = Modifier.testTag("details_retry"),
                    content = ComposableSingletonsContentDetailsScreenKt.retryText
                )
            }
            else -> LazyColumn(
                modifier = Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                item {
                    Text(content.title, style = MaterialTheme.typography.headlineSmall)
                    content.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                    content.category?.let { Text("विभाग: ${it.displayName}", style = MaterialTheme.typography.bodySmall) }
                    content.author?.let { author ->
                        TextButton(onClick = { onAuthorClick(author.id) }, modifier = Modifier.testTag("details_author")) {
                            Text(author.name)
                        }
                    }
                }
                val mediaUrl = AudioPlayerManager.mediaUrl(content)
                if (mediaUrl != null && content.contentType == "audio") {
                    item { AudioPlayerControls(content) }
                }
                if (mediaUrl != null && content.contentType == "video") {
                    item { VideoPlayer(mediaUrl) }
                }
                if (content.hashtags.isNotEmpty()) {
                    item {
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            hashtagItems(content.hashtags)
                        }
                    }
                }
                content.content?.takeIf { it.isNotBlank() }?.let { html ->
                    item { HtmlContent(html) }
                }
            }
        }
    }

    if (showAddToPlaylist && content != null) {
        AddToPlaylistDialog(
            contentId = content.id,
            onDismiss = { showAddToPlaylist = false },
            onSuccess = {
                showAddToPlaylist = false
                scope.launch { showPlaylistSnackbar(snackbarHostState) }
            }
        )
    }
}

@Composable
internal fun HashtagChip(hashtag: Hashtag) {
    Surface(color = MaterialTheme.colorScheme.surfaceVariant, shape = MaterialTheme.shapes.small) {
        Text("#${hashtag.name}", modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp))
    }
}

@Composable
private fun HtmlContent(html: String) {
    val webViewHeight = remember { mutableIntStateOf(400) }
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = HeightMeasuringWebViewClient(webViewHeight)
                loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            }
        },
        modifier = Modifier.fillMaxWidth().height(webViewHeight.intValue.dp).testTag("details_html")
    )
}

@Composable
private fun AudioPlayerControls(content: ContentResource) {
    val context = LocalContext.current
    val playerState by AudioPlayerManager.playerState.collectAsState()
    val isCurrent = playerState.currentContent?.id == content.id

    LaunchedEffect(Unit) { AudioPlayerManager.initialize(context) }
    LaunchedEffect(playerState.isPlaying) {
        while (playerState.isPlaying) {
            AudioPlayerManager.updateProgress()
            delay(1000)
        }
    }

    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
        if (isCurrent && playerState.duration > 0) {
            Slider(
                value = playerState.currentPosition.toFloat().coerceAtMost(playerState.duration.toFloat()),
                onValueChange = { AudioPlayerManager.seekTo(it.toLong()); AudioPlayerManager.updateProgress() },
                valueRange = 0f..playerState.duration.toFloat(),
                modifier = Modifier.fillMaxWidth().testTag("audio_seek")
            )
            Text("${formatTime(playerState.currentPosition)} / ${formatTime(playerState.duration)}")
        }
        if (isCurrent && playerState.isBuffering) CircularProgressIndicator()
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { AudioPlayerManager.seekBackward() }, enabled = isCurrent) {
                Icon(Icons.Default.Replay10, contentDescription = "मागे 10 सेकंद")
            }
            IconButton(
                onClick = {
                    when {
                        !isCurrent -> AudioPlayerManager.playContent(content)
                        playerState.isPlaying -> AudioPlayerManager.pause()
                        else -> AudioPlayerManager.play()
                    }
                },
                modifier = Modifier.testTag("audio_play_pause")
            ) {
                if (isCurrent && playerState.isPlaying) {
                    Icon(Icons.Default.Pause, contentDescription = "थांबवा")
                } else {
                    Icon(Icons.Default.PlayArrow, contentDescription = "प्ले करा")
                }
            }
            IconButton(onClick = { AudioPlayerManager.seekForward() }, enabled = isCurrent) {
                Icon(Icons.Default.Forward10, contentDescription = "पुढे 10 सेकंद")
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            val speeds = listOf(0.75f, 1f, 1.25f, 1.5f, 2f)
            TextButton(
                onClick = { AudioPlayerManager.setPlaybackSpeed(speeds[(speeds.indexOf(playerState.playbackSpeed) + 1) % speeds.size]) },
                enabled = isCurrent,
                modifier = Modifier.testTag("audio_speed")
            ) { Text("वेग: ${playerState.playbackSpeed}x") }
            TextButton(onClick = AudioPlayerManager::toggleRepeatMode, enabled = isCurrent, modifier = Modifier.testTag("audio_repeat")) {
                Text("पुनरावृत्ती: " + listOf("बंद", "एक", "सर्व")[playerState.repeatMode])
            }
            TextButton(onClick = AudioPlayerManager::toggleShuffle, enabled = isCurrent, modifier = Modifier.testTag("audio_shuffle")) {
                Text("शफल: " + if (playerState.isShuffleEnabled) "चालू" else "बंद")
            }
        }
    }
}

private fun formatTime(millis: Long): String {
    val seconds = millis.coerceAtLeast(0) / 1000
    return "%d:%02d".format(seconds / 60, seconds % 60)
}

@Composable
private fun VideoPlayer(url: String) {
    val context = LocalContext.current
    val exoPlayer = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            prepare()
        }
    }
    ReleasePlayerOnDispose(exoPlayer)
    AndroidView(
        factory = { PlayerView(it).apply { player = exoPlayer } },
        modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).testTag("details_video")
    )
}
