/*
 * Holds the Compose-observable state of one playlist's detail screen and runs its server actions:
 * load, add content, remove content, delete and clone. Each action first sets a busy flag and
 * clears the error in uiState. It then calls YunjikaApiService with a result callback, which
 * clears the flag and stores data, a success message or an error text. Add and remove re-run
 * loadPlaylistDetails on success so the contents match the server, while delete and clone only
 * signal the caller. The screen reads uiState and dismisses messages through clearSuccessMessage
 * and clearError.
 */
package com.soltano.yunjika.ui.playlists

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.soltano.yunjika.models.AddContentToPlaylistRequest
import com.soltano.yunjika.network.AuthManager
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService

class PlaylistDetailViewModel(
    private val context: Context,
    private val playlistId: Int
) : ViewModel() {
    /**
     * One service instance per ViewModel, built from the same context that isUserOwned later uses
     * for the user-name lookup.
     */
    private val apiService = YunjikaApiService(context)
    
    /**
     * A single snapshot of the screen that only this class can assign. Every update replaces it
     * through copy, so fields not named in that copy keep their previous values.
     */
    var uiState by mutableStateOf(PlaylistDetailUiState())
        private set

    /**
     * Loading starts on construction, so the screen never has to request the first fetch itself.
     */
    init {
        loadPlaylistDetails()
    }

    fun loadPlaylistDetails() {
        // The old playlist and contents are kept while reloading, so a refresh after add or remove
        // does not blank the list.
        uiState = uiState.copy(isLoading = true, error = null)

        apiService.getPlaylistById(playlistId) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // Playlist and contents come from the same response and are replaced together.
                    uiState = uiState.copy(
                        isLoading = false,
                        playlist = result.data.data.playlist,
                        contents = result.data.data.contents,
                        error = null
                    )
                }
                is NetworkResult.Error -> {
                    // 403 and 404 get fixed messages whatever the server body says. Any other code
                    // prefers the server's message and falls back to a generic one.
                    val message = when (result.code) {
                        403 -> "तुम्हाला या प्लेलिस्टमध्ये प्रवेश नाही"
                        404 -> "प्लेलिस्ट सापडली नाही"
                        else -> result.errorResponse?.message ?: "प्लेलिस्ट लोड करण्यात अयशस्वी"
                    }
                    uiState = uiState.copy(
                        isLoading = false,
                        error = message
                    )
                }
                is NetworkResult.Exception -> {
                    uiState = uiState.copy(
                        isLoading = false,
                        error = result.e.message ?: "नेटवर्क त्रुटी"
                    )
                }
            }
        }
    }

    fun addContentToPlaylist(contentId: Int, onSuccess: () -> Unit = {}) {
        // Clearing successMessage here keeps a message from an earlier action from showing during
        // this one.
        uiState = uiState.copy(isAddingContent = true, error = null, successMessage = null)

        apiService.addContentToPlaylist(playlistId, AddContentToPlaylistRequest(contentId)) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    uiState = uiState.copy(
                        isAddingContent = false,
                        successMessage = "कंटेंट प्लेलिस्टमध्ये जोडली गेली"
                    )
                    // The reload changes only isLoading, playlist, contents and error, so the
                    // success message set just above survives it.
                    loadPlaylistDetails() // Refresh the playlist details
                    // Runs only on Success, after the reload has been started but not finished.
                    onSuccess() // Notify the caller
                }
                is NetworkResult.Error -> {
                    val message = result.errorResponse?.message ?: "कंटेंट जोडण्यात अयशस्वी"
                    uiState = uiState.copy(
                        isAddingContent = false,
                        error = message
                    )
                }
                is NetworkResult.Exception -> {
                    uiState = uiState.copy(
                        isAddingContent = false,
                        error = result.e.message ?: "नेटवर्क त्रुटी"
                    )
                }
            }
        }
    }

    /**
     * Unlike addContentToPlaylist, this takes no callback; callers watch successMessage or error
     * in uiState instead.
     */
    fun removeContentFromPlaylist(contentId: Int) {
        uiState = uiState.copy(isRemovingContent = true, error = null, successMessage = null)

        apiService.removeContentFromPlaylist(playlistId, contentId) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    uiState = uiState.copy(
                        isRemovingContent = false,
                        successMessage = "कंटेंट काढली गेली"
                    )
                    loadPlaylistDetails() // Refresh the playlist details
                }
                is NetworkResult.Error -> {
                    val message = result.errorResponse?.message ?: "कंटेंट काढण्यात अयशस्वी"
                    uiState = uiState.copy(
                        isRemovingContent = false,
                        error = message
                    )
                }
                is NetworkResult.Exception -> {
                    uiState = uiState.copy(
                        isRemovingContent = false,
                        error = result.e.message ?: "नेटवर्क त्रुटी"
                    )
                }
            }
        }
    }

    fun deletePlaylist(onSuccess: () -> Unit) {
        // Unlike add, remove and clone, this does not clear successMessage.
        uiState = uiState.copy(isDeleting = true, error = null)

        apiService.deletePlaylist(playlistId) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    uiState = uiState.copy(
                        isDeleting = false
                    )
                    // No reload follows here; whatever happens next is left to onSuccess.
                    onSuccess()
                }
                is NetworkResult.Error -> {
                    val message = result.errorResponse?.message ?: "प्लेलिस्ट हटवण्यात अयशस्वी"
                    uiState = uiState.copy(
                        isDeleting = false,
                        error = message
                    )
                }
                is NetworkResult.Exception -> {
                    uiState = uiState.copy(
                        isDeleting = false,
                        error = result.e.message ?: "नेटवर्क त्रुटी"
                    )
                }
            }
        }
    }

    fun clonePlaylist(onSuccess: () -> Unit) {
        uiState = uiState.copy(isCloning = true, error = null, successMessage = null)

        apiService.clonePlaylist(playlistId) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    uiState = uiState.copy(
                        isCloning = false,
                        successMessage = "प्लेलिस्ट तुमच्या खात्यात सेव्ह केली गेली"
                    )
                    // This playlist is not reloaded after cloning; onSuccess is the only
                    // follow-up.
                    onSuccess()
                }
                is NetworkResult.Error -> {
                    val message = result.errorResponse?.message ?: "प्लेलिस्ट सेव्ह करण्यात अयशस्वी"
                    uiState = uiState.copy(
                        isCloning = false,
                        error = message
                    )
                }
                is NetworkResult.Exception -> {
                    uiState = uiState.copy(
                        isCloning = false,
                        error = result.e.message ?: "नेटवर्क त्रुटी"
                    )
                }
            }
        }
    }

    fun isUserOwned(): Boolean {
        val currentUserName = AuthManager.getUserName(context)
        // Ownership is compared by user name, not by id. Before the playlist loads, the right side
        // is null, so the result is true only if getUserName also returns null.
        return currentUserName == uiState.playlist?.user?.name
    }

    /**
     * Resets only successMessage and leaves every other field untouched.
     */
    fun clearSuccessMessage() {
        uiState = uiState.copy(successMessage = null)
    }

    /**
     * Resets only error. Busy flags and loaded data stay as they are.
     */
    fun clearError() {
        uiState = uiState.copy(error = null)
    }
}
