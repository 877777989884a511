/*
 * Shows one playlist by its nid, with state held in a PlaylistDetailViewModel that is remembered
 * per nid and read through uiState. The body shows a spinner, an error with retry, or the playlist
 * itself. The playlist header carries messages, metadata, and either an add button for owners or a
 * clone button for others. Edit, delete, remove-content and add-content each open a dialog
 * controlled by local state, and each confirmed action goes to a view model method.
 * AddContentDialog pages through the content library and hides items whose ids already appear in
 * the playlist.
 */
package com.soltano.yunjika.ui.playlists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.soltano.yunjika.models.ContentResource
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService
import com.soltano.yunjika.ui.components.MessageRow

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistDetailScreen(
    playlistNid: Int,
    onBackClick: () -> Unit,
    onContentClick: (String) -> Unit
) {
    val context = LocalContext.current
    // Keyed on playlistNid, so opening a different playlist in the same place builds a new view
    // model instead of reusing the old one's state.
    val viewModel = remember(playlistNid) { PlaylistDetailViewModel(context, playlistNid) }
    val state = viewModel.uiState
    val playlist = state.playlist
    // Owner actions stay hidden until a playlist is loaded, because the && skips isUserOwned while
    // playlist is null.
    val isOwner = playlist != null && viewModel.isUserOwned()
    var showEditDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    var showAddContentDialog by remember { mutableStateOf(false) }
    // Holds the id of the content awaiting removal. A non-null value both shows the confirmation
    // dialog and tells it which item to remove.
    val contentToRemove = remember { mutableStateOf<Int?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsPlaylistDetailScreenKt.titleText,
                navigationIcon = {
                    IconButton(onClick = onBackClick, content = ComposableSingletonsPlaylistDetailScreenKt.backIcon)
                },
                actions = {
                    if (isOwner) {
                        IconButton(
                            onClick = { showEditDialog = true },
                            modifier = Modifier.testTag("playlist_edit"),
                            content = ComposableSingletonsPlaylistDetailScreenKt.editIcon
                        )
                        IconButton(
                            onClick = { showDeleteDialog = true },
                            modifier = Modifier.testTag("playlist_delete"),
                            content = ComposableSingletonsPlaylistDetailScreenKt.deleteIcon
                        )
                    }
                }
            )
        }
    ) { padding ->
        when {
            // The spinner appears only while nothing has loaded yet. Once a playlist exists, later
            // reloads keep showing it instead of blanking the screen.
            playlist == null && state.isLoading -> Box(Modifier.padding(padding).fillMaxSize(), Alignment.Center) {
                CircularProgressIndicator()
            }
            // Not loading with no playlist is the failure case. The text is empty if the state
            // carries no error, and retry calls loadPlaylistDetails again.
            playlist == null -> Column(
                modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(state.error ?: "", color = MaterialTheme.colorScheme.error)
                Button(
                    onClick = viewModel::loadPlaylistDetails,
                    content = ComposableSingletonsPlaylistDetailScreenKt.retryButtonContent
                )
            }
            else -> {
                // Recreated on each recomposition with the current contents, the view model, the
                // click handler and the contentToRemove state.
                val contentItem = PlaylistContentItem(state.contents, viewModel, onContentClick, contentToRemove)
                LazyColumn(
                    modifier = Modifier.padding(padding).fillMaxSize().testTag("playlist_contents"),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The whole header is one lazy item, so messages, metadata and the action
                    // button scroll together.
                    item {
                        // Each message row gets a dismiss callback that clears that message in the
                        // view model.
                        state.successMessage?.let { message ->
                            MessageRow(message, MaterialTheme.colorScheme.primary, viewModel::clearSuccessMessage)
                        }
                        state.error?.let { message ->
                            MessageRow(message, MaterialTheme.colorScheme.error, viewModel::clearError)
                        }
                        Text(playlist.name, style = MaterialTheme.typography.headlineSmall)
                        // A null or blank description adds no line at all.
                        playlist.description?.takeIf { it.isNotBlank() }?.let { Text(it) }
                        Text("मालक: ${playlist.user.name}", style = MaterialTheme.typography.bodySmall)
                        // Any visibility value other than public is labelled as private.
                        Text(
                            if (playlist.visibility == "public") "सार्वजनिक" else "खाजगी",
                            style = MaterialTheme.typography.bodySmall
                        )
                        // Shown only for a playlist cloned from another one, naming the source
                        // playlist and its owner.
                        playlist.clonedFrom?.let {
                            Text("मूळ प्लेलिस्ट: ${it.name} (${it.user.name})", style = MaterialTheme.typography.bodySmall)
                        }
                        if (isOwner) {
                            Button(
                                onClick = { showAddContentDialog = true },
                                modifier = Modifier.testTag("playlist_add_content"),
                                content = ComposableSingletonsPlaylistDetailScreenKt.addContentButtonContent
                            )
                        } else {
                            // Clone passes an empty completion callback, so the screen stays put
                            // after cloning. The button is disabled while isCloning is true, so
                            // repeated taps do not start more clones.
                            Button(
                                onClick = { viewModel.clonePlaylist { } },
                                enabled = !state.isCloning,
                                modifier = Modifier.testTag("playlist_clone")
                            ) { Text("माझ्या खात्यात सेव्ह करा") }
                        }
                    }
                    // The placeholder is an extra item, and the items call below then adds zero
                    // rows.
                    if (state.contents.isEmpty()) {
                        item { Text("या प्लेलिस्टमध्ये कंटेंट नाही") }
                    }
                    // Keys come from content ids, so each row keeps its identity when an item is
                    // removed or added.
                    items(
                        count = state.contents.size,
                        key = ItemKeyLambda({ (it as ContentResource).id }, state.contents),
                        contentType = ItemContentTypeLambda(DefaultContentType, state.contents)
                    ) { index -> contentItem.invoke(this, index) }
                }
            }
        }
    }

    // The null check guards the edit dialog, which needs a playlist to prefill. After a save the
    // dialog closes and the details are reloaded, so the header shows the new values.
    if (showEditDialog && playlist != null) {
        CreateEditPlaylistDialog(
            playlist = playlist,
            onDismiss = { showEditDialog = false },
            onSaved = {
                showEditDialog = false
                viewModel.loadPlaylistDetails()
            }
        )
    }
    if (showDeleteDialog) {
        // onBackClick is handed to deletePlaylist instead of being called here, so leaving the
        // screen depends on when the view model invokes it.
        DeleteConfirmationDialog(
            title = "प्लेलिस्ट हटवा",
            message = "ही प्लेलिस्ट कायमची हटवायची?",
            onConfirm = {
                showDeleteDialog = false
                viewModel.deletePlaylist(onBackClick)
            },
            onDismiss = { showDeleteDialog = false }
        )
    }
    // The id is cleared before the remove call, so the dialog closes at once. Dismissing only
    // clears it.
    contentToRemove.value?.let { contentId ->
        DeleteConfirmationDialog(
            title = "कंटेंट काढा",
            message = "हे कंटेंट प्लेलिस्टमधून काढायचे?",
            confirmText = "काढा",
            onConfirm = {
                contentToRemove.value = null
                viewModel.removeContentFromPlaylist(contentId)
            },
            onDismiss = { contentToRemove.value = null }
        )
    }
    // existing is rebuilt from the current contents on each composition, so items already in the
    // playlist are left out of the picker. The picker closes only when addContentToPlaylist
    // invokes its callback.
    if (showAddContentDialog) {
        AddContentDialog(
            existing = state.contents.map { it.id }.toSet(),
            onPick = { contentId ->
                viewModel.addContentToPlaylist(contentId) { showAddContentDialog = false }
            },
            onDismiss = { showAddContentDialog = false }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ContentItemCard(
    content: ContentResource,
    isUserOwned: Boolean,
    onContentClick: () -> Unit,
    onRemoveClick: () -> Unit
) {
    // The whole card opens the content, and the remove button appears only when isUserOwned is
    // true.
    Card(onClick = onContentClick, modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(content.title, fontWeight = FontWeight.Bold)
                content.author?.let { Text(it.name, style = MaterialTheme.typography.bodySmall) }
            }
            if (isUserOwned) {
                // The test tag carries the content id, so each remove button is distinct, e.g.
                // remove_42 for id 42.
                IconButton(
                    onClick = onRemoveClick,
                    modifier = Modifier.testTag("remove_${content.id}"),
                    content = ComposableSingletonsPlaylistDetailScreenKt.removeIcon
                )
            }
        }
    }
}

/**
 * Lists the library's contents (first page) that are not yet in the playlist; a tap picks one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddContentDialog(existing: Set<Int>, onPick: (Int) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val apiService = remember { YunjikaApiService(context) }
    // null means the first page has not arrived yet, which shows a spinner. An empty list means a
    // response arrived with nothing in it.
    var contents by remember { mutableStateOf<List<ContentResource>?>(null) }
    // Number of the last page requested. Starting at 0 makes the first request ask for page 1.
    var page by remember { mutableIntStateOf(0) }
    var hasMore by remember { mutableStateOf(true) }
    var isLoadingMore by remember { mutableStateOf(false) }
    // Appends the next page of contents
    val loadMore = {
        isLoadingMore = true
        apiService.getContents(page = page + 1) { result ->
            val data = (result as? NetworkResult.Success)?.data?.data
            // Pages are appended, not replaced, and a failed request adds nothing.
            contents = contents.orEmpty() + data?.contents.orEmpty()
            // hasMore stays true only after a success whose pagination reports more pages, so any
            // failure stops further loading.
            hasMore = data != null && data.pagination.hasMorePages
            // page advances after every response. After the first reply it is 1, so the next call
            // asks for page 2.
            page++
            isLoadingMore = false
        }
    }
    // Fetches the first page once when the dialog opens.
    LaunchedEffect(Unit) { loadMore() }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("कंटेंट निवडा") },
        text = {
            val available = contents?.filter { it.id !in existing }
            if (available == null) {
                CircularProgressIndicator()
            } else {
                val listState = rememberLazyListState()
                // Restarting on these keys hands LoadMoreTrigger the current list and flags
                // instead of those from the first composition.
                LaunchedEffect(listState, available, hasMore, isLoadingMore) {
                    // Emits the index of the last visible row when scrolling or a list change
                    // moves it, and null when nothing is visible.
                    snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                        .collect(LoadMoreTrigger(available, hasMore, isLoadingMore, loadMore))
                }
                // Caps the picker at 400dp, so a long list scrolls inside the dialog.
                LazyColumn(state = listState, modifier = Modifier.heightIn(max = 400.dp).testTag("add_content_list")) {
                    // The filtered list can be shorter than what was loaded: a page of 10 with 3
                    // already in the playlist shows 7 rows.
                    items(available, key = { it.id }) { content ->
                        Card(
                            onClick = { onPick(content.id) },
                            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
                        ) { Text(content.title, modifier = Modifier.padding(12.dp)) }
                    }
                    // Also lets a page whose contents are all in the playlist ask for the next
                    if (hasMore) item { CircularProgressIndicator(Modifier.padding(8.dp)) }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("रद्द करा") } }
    )
}
