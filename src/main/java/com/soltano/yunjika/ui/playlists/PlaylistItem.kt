package com.soltano.yunjika.ui.playlists

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.soltano.yunjika.models.Playlist

/**
 * LazyColumn item content: a playlist card that reports its id on click
 */
@Composable
fun LazyItemScope.PlaylistItem(
    index: Int,
    items: List<Playlist>,
    onPlaylistClick: (Int) -> Unit
) {
    // Index must be within items, or this throws.
    val playlist = items[index]
    // Keyed on the callback and the playlist, so the click lambda is rebuilt only when either
    // changes and always reports the current id.
    val onClick = remember(onPlaylistClick, playlist) {
        { onPlaylistClick(playlist.id) }
    }
    PlaylistCard(
        playlist = playlist,
        onClick = onClick
    )
}
