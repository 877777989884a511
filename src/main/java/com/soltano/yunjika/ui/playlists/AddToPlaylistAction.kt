/*
 * Packages one add-to-playlist request as a no-argument click callback that holds the service, the
 * content id, the shared state and the success handler.
 */
package com.soltano.yunjika.ui.playlists

import androidx.compose.runtime.MutableState
import com.soltano.yunjika.models.Playlist
import com.soltano.yunjika.network.YunjikaApiService

internal class AddToPlaylistAction(val playlist: Playlist, val apiService: YunjikaApiService, val contentId: Int, val isAddingToPlaylist: MutableState<Boolean>, val errorMessage: MutableState<String>, val onSuccess: () -> Unit) : Function0<Unit> {
  override fun invoke() {
    // Only the playlist's id is passed on, and it is read at each call.
    return addToPlaylist(apiService, contentId, isAddingToPlaylist, errorMessage, onSuccess, playlist.id)
  }
}
