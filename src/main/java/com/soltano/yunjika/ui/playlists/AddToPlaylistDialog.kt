/*
 * Shows a dialog that loads the playlists returned by getPlaylists and, when a row is tapped,
 * posts the given content id to that playlist through addToPlaylist. The loading flag and the list
 * are local to the dialog. The adding flag and the error text are MutableState objects handed to
 * the row content, so other functions can write them. A card above the list opens
 * CreateEditPlaylistDialog. Saving there bumps a reload key that restarts the fetch, so the new
 * playlist appears without closing this dialog.
 */
package com.soltano.yunjika.ui.playlists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.soltano.yunjika.models.AddContentToPlaylistRequest
import com.soltano.yunjika.models.Playlist
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService

/**
 * Lists my playlists; a tap adds the content to that playlist. The card on top creates a new one.
 */
@Composable
fun AddToPlaylistDialog(
    contentId: Int,
    onDismiss: () -> Unit,
    onSuccess: () -> Unit
) {
    val context = LocalContext.current
    // Remembered so the service is built once each time the dialog enters composition, not on
    // every recomposition.
    val apiService = remember { YunjikaApiService(context) }
    var playlists by remember { mutableStateOf<List<Playlist>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    // Kept as a MutableState object rather than delegated with by, because the object itself is
    // passed to PlaylistItemContent and addToPlaylist, and addToPlaylist sets it outside this
    // function.
    val isAddingToPlaylist = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    var showCreateDialog by remember { mutableStateOf(false) }
    // Read only as the LaunchedEffect key. Each increment cancels and relaunches the effect, which
    // fetches the list again.
    var reloadKey by remember { mutableIntStateOf(0) }

    // Runs once on entry with key 0 and again after each create. getPlaylists reports through a
    // callback, so the states change when the result arrives, not when the effect body finishes.
    LaunchedEffect(reloadKey) {
        isLoading = true
        apiService.getPlaylists { result ->
            isLoading = false
            // On failure, playlists keeps its previous value, so a failed reload still shows the
            // old list under the error text. The fallback string is used when the server sends no
            // message.
            when (result) {
                is NetworkResult.Success -> playlists = result.data.data.playlists
                is NetworkResult.Error -> errorMessage.value = result.errorResponse?.message ?: "प्लेलिस्ट लोड करण्यात अयशस्वी"
                is NetworkResult.Exception -> errorMessage.value = result.e.message ?: "नेटवर्क त्रुटी"
            }
        }
    }

    Dialog(onDismissRequest = onDismiss) {
        Card {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "प्लेलिस्टमध्ये जोडा",
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.titleLarge
                    )
                    IconButton(onClick = onDismiss, content = ComposableSingletonsAddToPlaylistDialogKt.closeIcon)
                }
                // Opens the create dialog on top instead of navigating away, and this dialog stays
                // composed underneath.
                Card(
                    onClick = { showCreateDialog = true },
                    modifier = Modifier.fillMaxWidth().testTag("add_dialog_new_playlist"),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
                    content = ComposableSingletonsAddToPlaylistDialogKt.createPlaylistCardContent
                )
                // A failed load and a failed add both write this text, so whichever happened last
                // is shown. addToPlaylist clears it when a new add starts.
                if (errorMessage.value.isNotEmpty()) {
                    Text(errorMessage.value, color = MaterialTheme.colorScheme.error)
                }
                // The spinner replaces the list during every load, including reloads after a
                // create.
                if (isLoading) {
                    CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
                } else {
                    // Recreated on every recomposition with the current playlists value and the
                    // same two state objects that addToPlaylist writes.
                    val itemContent = PlaylistItemContent(
                        playlists, apiService, contentId, onSuccess, isAddingToPlaylist, errorMessage
                    )
                    // Caps the list at 360dp, so a long list scrolls inside the card instead of
                    // stretching the dialog.
                    LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
                        items(
                            count = playlists.size,
                            key = ItemKeyLambda({ (it as Playlist).id }, playlists),
                            contentType = ItemContentTypeLambda(DefaultContentType, playlists)
                        ) { index -> itemContent(this, index) }
                    }
                }
            }
        }
    }

    // Dismissing leaves the list as it is. Only onSaved triggers the reload.
    if (showCreateDialog) {
        CreateEditPlaylistDialog(
            playlist = null,
            onDismiss = { showCreateDialog = false },
            onSaved = {
                showCreateDialog = false
                reloadKey++
            }
        )
    }
}

/**
 * Posts the content to the playlist, reporting progress and errors through the two states.
 */
internal fun addToPlaylist(
    apiService: YunjikaApiService,
    contentId: Int,
    isAddingToPlaylist: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    onSuccess: () -> Unit,
    playlistId: Int
) {
    // The flag is raised before the request and lowered in the callback. While it is true, a
    // PlaylistItem given it has its card disabled, which blocks a second add while one is pending.
    isAddingToPlaylist.value = true
    errorMessage.value = ""
    // The flag is cleared first for every outcome. On success only onSuccess is called, so closing
    // the dialog is up to the caller.
    apiService.addContentToPlaylist(playlistId, AddContentToPlaylistRequest(contentId)) { result ->
        isAddingToPlaylist.value = false
        when (result) {
            is NetworkResult.Success -> onSuccess()
            is NetworkResult.Error -> errorMessage.value = result.errorResponse?.message ?: "कंटेंट जोडण्यात अयशस्वी"
            is NetworkResult.Exception -> errorMessage.value = result.e.message ?: "नेटवर्क त्रुटी"
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PlaylistItem(playlist: Playlist, onClick: () -> Unit, isAdding: Boolean) {
    // enabled = !isAdding turns taps off while an add is pending.
    Card(
        onClick = onClick,
        enabled = !isAdding,
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(playlist.name, fontWeight = FontWeight.Bold)
            // A null contentsCount is shown as 0.
            Text("${playlist.contentsCount ?: 0} कंटेंट", style = MaterialTheme.typography.bodySmall)
        }
    }
}
