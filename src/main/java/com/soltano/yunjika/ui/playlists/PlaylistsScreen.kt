/*
 * Shows three playlist lists on tabs, with a search field on the public tab and a floating button
 * that opens the create dialog. The screen builds its own PlaylistsViewModel and reads its
 * uiState. It picks the list for the selected tab and shows a spinner, an error with retry, an
 * empty message or a paged list. PlaylistList watches the last visible row and hands the view
 * model's loaders to LoadMoreTrigger for paging. After a save in the dialog, the current tab is
 * reloaded before onPlaylistCreated runs.
 */
package com.soltano.yunjika.ui.playlists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.soltano.yunjika.models.Playlist

/**
 * Tab labels in order; their positions 0, 1 and 2 are the indexes the screen compares selectedTab
 * against, so reordering this list changes which data each tab shows.
 */
private val playlistTabs = listOf("माझ्या", "सार्वजनिक", "लोकप्रिय")

/**
 * My, public and popular playlists. onPlaylistCreated runs after the create dialog saves.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistsScreen(
    onBackClick: () -> Unit,
    onPlaylistClick: (Int) -> Unit,
    onPlaylistCreated: () -> Unit
) {
    val context = LocalContext.current
    // Held by remember, so the view model lasts only while this screen stays in the composition;
    // leaving and coming back builds a new one with fresh state.
    val viewModel = remember { PlaylistsViewModel(context) }
    val state = viewModel.uiState
    var showCreateDialog by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("प्लेलिस्ट") },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "मागे")
                    }
                }
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { showCreateDialog = true },
                modifier = Modifier.testTag("playlists_create")
            ) { Icon(Icons.Default.Add, contentDescription = "नवीन प्लेलिस्ट") }
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // The row only reports clicks; the highlighted tab follows selectedTab from the view
            // model, so it moves once onTabSelected has updated the state.
            TabRow(selectedTabIndex = state.selectedTab) {
                playlistTabs.forEachIndexed { index, title ->
                    Tab(
                        selected = state.selectedTab == index,
                        onClick = { viewModel.onTabSelected(index) },
                        text = { Text(title) }
                    )
                }
            }
            // Search field only on the public tab: typing only updates the query, and a search
            // runs from the trailing icon or the keyboard's search action.
            if (state.selectedTab == 1) {
                OutlinedTextField(
                    value = state.publicSearchQuery,
                    onValueChange = viewModel::onPublicSearchQueryChange,
                    placeholder = { Text("प्लेलिस्ट शोधा...") },
                    singleLine = true,
                    trailingIcon = {
                        IconButton(onClick = viewModel::searchPublicPlaylists, modifier = Modifier.testTag("playlists_search_submit")) {
                            Icon(Icons.Default.Search, contentDescription = "शोधा")
                        }
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { viewModel.searchPublicPlaylists() }),
                    modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("playlists_search")
                )
            }
            // Any index other than 0 or 1 falls through to the popular list.
            val playlists = when (state.selectedTab) {
                0 -> state.myPlaylists
                1 -> state.publicPlaylists
                else -> state.popularPlaylists
            }
            when {
                // Branch order matters: the spinner and the error fill the screen only while the
                // selected tab's list is empty, so a reload or a failure on a tab that already has
                // items keeps those items on screen instead.
                state.isLoading && playlists.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    CircularProgressIndicator()
                }
                state.error != null && playlists.isEmpty() -> Column(
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(state.error, color = MaterialTheme.colorScheme.error)
                    // Retry reloads whichever tab is selected at the time.
                    Button(onClick = viewModel::refreshCurrentTab) { Text("पुन्हा प्रयत्न करा") }
                }
                playlists.isEmpty() -> Box(Modifier.fillMaxSize().padding(16.dp), Alignment.Center) {
                    Text("कोणतीही प्लेलिस्ट नाही")
                }
                else -> when (state.selectedTab) {
                    // Tabs 0 and 1 pass their own hasMore and loading flags with their loader; the
                    // popular tab passes false for both and an empty lambda, so it never asks for
                    // another page.
                    0 -> PlaylistList(playlists, state.myPlaylistsHasMore, state.isLoadingMyPlaylists, onPlaylistClick) {
                        viewModel.loadMyPlaylists()
                    }
                    1 -> PlaylistList(playlists, state.publicPlaylistsHasMore, state.isLoadingPublicPlaylists, onPlaylistClick) {
                        viewModel.loadPublicPlaylists()
                    }
                    else -> PlaylistList(playlists, false, false, onPlaylistClick) { }
                }
            }
        }
    }

    // Drawn outside the Scaffold, over the screen; a save closes it, reloads the selected tab (not
    // necessarily the first) and only then calls onPlaylistCreated.
    if (showCreateDialog) {
        CreateEditPlaylistDialog(
            playlist = null,
            onDismiss = { showCreateDialog = false },
            onSaved = {
                showCreateDialog = false
                viewModel.refreshCurrentTab()
                onPlaylistCreated()
            }
        )
    }
}

/**
 * Lazily lists the playlists, appends a spinner row while more is loading, and feeds scroll
 * position to LoadMoreTrigger together with onLoadMore.
 */
@Composable
private fun PlaylistList(
    playlists: List<Playlist>,
    hasMore: Boolean,
    isLoadingMore: Boolean,
    onPlaylistClick: (Int) -> Unit,
    onLoadMore: () -> Unit
) {
    val listState = rememberLazyListState()
    // Keyed on the list and both flags, so the collector restarts with current values whenever a
    // page arrives or the loading state flips; snapshotFlow emits the last visible row's index, or
    // null before anything is laid out, each time it changes.
    LaunchedEffect(listState, playlists, hasMore, isLoadingMore) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect(LoadMoreTrigger(playlists, hasMore, isLoadingMore, onLoadMore))
    }
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize().testTag("playlists_list"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The key lambda reads each playlist's id, so rows are matched by id rather than position
        // when a page is appended or the list is reloaded.
        items(
            count = playlists.size,
            key = ItemKeyLambda({ (it as Playlist).id }, playlists),
            contentType = ItemContentTypeLambda(DefaultContentType, playlists)
        ) { index -> PlaylistItem(index, playlists, onPlaylistClick) }
        if (isLoadingMore) {
            // Added after the items, so the spinner sits below the last loaded playlist.
            item { CircularProgressIndicator(Modifier.padding(16.dp)) }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PlaylistCard(playlist: Playlist, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(playlist.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // The description is skipped when it is null, empty or only whitespace.
            playlist.description?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            // A null contentsCount prints as 0; visibility must equal "public" exactly to get the
            // public label, so any other value, such as "Public" or "unlisted", shows the private
            // one.
            Text(
                "${playlist.user.name} · ${playlist.contentsCount ?: 0} कंटेंट · " +
                    if (playlist.visibility == "public") "सार्वजनिक" else "खाजगी",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
