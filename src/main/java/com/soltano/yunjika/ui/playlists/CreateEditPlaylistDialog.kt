/*
 * Provides one AlertDialog both for creating a playlist, when playlist is null, and for editing an
 * existing one, with the fields seeded from the given playlist. The local save function trims the
 * input and maps the switch to a visibility string. It then calls createPlaylist or updatePlaylist
 * with a shared callback that clears the saving flag and either calls onSaved or shows the error.
 * The dialog never hides itself: the caller closes it from onSaved or onDismiss.
 */
package com.soltano.yunjika.ui.playlists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.soltano.yunjika.models.CreatePlaylistRequest
import com.soltano.yunjika.models.Playlist
import com.soltano.yunjika.models.PlaylistCreateResponse
import com.soltano.yunjika.models.UpdatePlaylistRequest
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService

/**
 * Creates a playlist, or edits the given one: name (required), description and visibility.
 */
@Composable
fun CreateEditPlaylistDialog(
    playlist: Playlist?,
    onDismiss: () -> Unit,
    onSaved: () -> Unit
) {
    val context = LocalContext.current
    val apiService = remember { YunjikaApiService(context) }
    // Seeded only when first remembered. The remember calls have no key, so passing a different
    // playlist while the dialog stays shown does not reset the fields.
    var name by remember { mutableStateOf(playlist?.name ?: "") }
    var description by remember { mutableStateOf(playlist?.description ?: "") }
    // Any visibility other than the exact string public, including null for a new playlist, starts
    // the switch off.
    var isPublic by remember { mutableStateOf(playlist?.visibility == "public") }
    var isSaving by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // Called only from the save button. That button is enabled just when the name has non-blank
    // text and no save is pending, so a name of only spaces can never be sent.
    fun save() {
        isSaving = true
        // Clearing the error at the start of each save removes an old message as soon as the user
        // retries.
        error = null
        val visibility = if (isPublic) "public" else "private"
        // One callback serves both branches, so create and update report success and errors the
        // same way.
        val callback: (NetworkResult<PlaylistCreateResponse>) -> Unit = { result ->
            isSaving = false
            when (result) {
                is NetworkResult.Success -> onSaved()
                is NetworkResult.Error -> error = result.errorResponse?.message ?: "प्लेलिस्ट सेव्ह करण्यात अयशस्वी"
                is NetworkResult.Exception -> error = result.e.message ?: "नेटवर्क त्रुटी"
            }
        }
        // Create sends null for a blank description: two spaces trim to an empty string, which
        // becomes null. Update below sends the trimmed string even when it is empty.
        if (playlist == null) {
            apiService.createPlaylist(
                CreatePlaylistRequest(name.trim(), description.trim().ifBlank { null }, visibility),
                callback
            )
        } else {
            apiService.updatePlaylist(
                playlist.id,
                UpdatePlaylistRequest(name.trim(), description.trim(), visibility),
                callback
            )
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The title depends only on whether a playlist was passed in.
                Text(
                    if (playlist == null) "नवीन प्लेलिस्ट" else "प्लेलिस्ट संपादित करा",
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = onDismiss, content = ComposableSingletonsCreateEditPlaylistDialogKt.closeIcon)
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = ComposableSingletonsCreateEditPlaylistDialogKt.nameLabel,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("playlist_name")
                )
                OutlinedTextField(
                    value = description,
                    onValueChange = { description = it },
                    label = ComposableSingletonsCreateEditPlaylistDialogKt.descriptionLabel,
                    modifier = Modifier.fillMaxWidth().testTag("playlist_description")
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("सार्वजनिक", modifier = Modifier.weight(1f))
                    Switch(
                        checked = isPublic,
                        onCheckedChange = { isPublic = it },
                        modifier = Modifier.testTag("playlist_public")
                    )
                }
                // Shown under the fields until the next save clears it.
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            Button(
                onClick = { save() },
                enabled = name.isNotBlank() && !isSaving,
                modifier = Modifier.testTag("playlist_save")
            ) { Text("सेव्ह करा") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletonsCreateEditPlaylistDialogKt.cancelButtonContent)
        }
    )
}
