/*
 * Draws the playlist row at one index of a lazy list and gives it a remembered action that adds
 * the content to that playlist. All rows share the same two state holders, so every row gets the
 * same in-progress flag.
 */
package com.soltano.yunjika.ui.playlists

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.soltano.yunjika.models.Playlist
import com.soltano.yunjika.network.YunjikaApiService

internal class PlaylistItemContent(val items: List<*>, val apiService: YunjikaApiService, val contentId: Int, val onSuccess: () -> Unit, val isAddingToPlaylistState: MutableState<Boolean>, val errorMessageState: MutableState<String>) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // Every item must be a Playlist, or this cast throws.
    val playlist = items.get(index) as Playlist
    val onClick = remember(apiService, contentId, onSuccess, playlist) {
      AddToPlaylistAction(playlist, apiService, contentId, isAddingToPlaylistState, errorMessageState, onSuccess)
    }
    PlaylistItem(playlist, onClick, isAddingToPlaylistState.value)
  }
}
