/*
 * Drives a three-tab playlist screen: tab 0 pages through the user's playlists, tab 1 pages
 * through public playlists with an optional search, and tab 2 fetches popular playlists in one
 * call. Every change replaces the immutable PlaylistsUiState held in Compose state. Both paged
 * lists follow one pattern: a refresh resets the page and list, an append fetches the next page
 * and concatenates it, and a per-list counter discards superseded replies. isLoading and error are
 * shared by all tabs.
 */
package com.soltano.yunjika.ui.playlists

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService

class PlaylistsViewModel(private val context: Context) : ViewModel() {
    private val apiService = YunjikaApiService(context)
    
    /**
     * The private setter keeps every write inside this class, and each write publishes a whole new
     * copy, so any field change must go through copy().
     */
    var uiState by mutableStateOf(PlaylistsUiState())
        private set

    // Count each list's requests; a reply to any but the list's latest is dropped
    private var myPlaylistsRequest = 0
    private var publicPlaylistsRequest = 0
    
    /**
     * Tab 0 is the default selection, so its first page is requested up front.
     */
    init {
        loadMyPlaylists(refresh = true)
    }
    
    fun onTabSelected(tabIndex: Int) {
        uiState = uiState.copy(selectedTab = tabIndex)
        
        // Load data for the selected tab if not already loaded
        when (tabIndex) {
            // A tab loads only when its list is empty, so a tab whose last result was empty is
            // fetched again on each visit.
            0 -> if (uiState.myPlaylists.isEmpty()) loadMyPlaylists(refresh = true)
            1 -> if (uiState.publicPlaylists.isEmpty()) loadPublicPlaylists(refresh = true)
            2 -> if (uiState.popularPlaylists.isEmpty()) loadPopularPlaylists()
        }
    }
    
    fun loadMyPlaylists(refresh: Boolean = false) {
        // The reset happens before the guard, so a refresh always starts from page 1 with a
        // cleared list.
        if (refresh) {
            uiState = uiState.copy(
                myPlaylists = emptyList(),
                myPlaylistsPage = 1,
                myPlaylistsHasMore = true
            )
        }
        
        // Appends are skipped while a load is already running or once the server has reported no
        // more pages. A refresh always goes ahead and supersedes the request in flight.
        if (((uiState.isLoadingMyPlaylists || uiState.isLoading) && !refresh) || (!uiState.myPlaylistsHasMore && !refresh)) {
            return
        }
        
        // A refresh raises the shared isLoading, while an append raises only the per-list flag,
        // which keeps the two cases distinguishable.
        uiState = uiState.copy(
            isLoading = refresh,
            isLoadingMyPlaylists = !refresh,
            error = null
        )
        
        // The pre-increment gives this call its own number. For example, an append sent as request
        // 3 followed by a refresh sent as 4 means reply 3 is ignored and cannot overwrite the
        // refreshed list.
        val request = ++myPlaylistsRequest
        // The page read here belongs to this call, since it advances only after a successful
        // reply.
        apiService.getPlaylists(page = uiState.myPlaylistsPage, perPage = 20) { result ->
            if (request != myPlaylistsRequest) return@getPlaylists
            when (result) {
                is NetworkResult.Success -> {
                    val response = result.data
                    val newPlaylists = response.data.playlists
                    val pagination = response.data.pagination
                    
                    // The page advances by one per successful reply: a refresh fetches page 1 and
                    // leaves 2 for the next append. The server's hasMorePages decides whether
                    // appends continue.
                    uiState = uiState.copy(
                        isLoading = false,
                        isLoadingMyPlaylists = false,
                        error = null,
                        myPlaylists = if (refresh) newPlaylists else uiState.myPlaylists + newPlaylists,
                        myPlaylistsPage = uiState.myPlaylistsPage + 1,
                        myPlaylistsHasMore = pagination.hasMorePages
                    )
                }
                is NetworkResult.Error -> {
                    // A failure leaves the list and page unchanged, so the next append asks for
                    // the same page again.
                    uiState = uiState.copy(
                        isLoading = false,
                        isLoadingMyPlaylists = false,
                        error = result.errorResponse?.message ?: "Failed to load playlists"
                    )
                }
                is NetworkResult.Exception -> {
                    uiState = uiState.copy(
                        isLoading = false,
                        isLoadingMyPlaylists = false,
                        error = result.e.message ?: "Network error"
                    )
                }
            }
        }
    }
    
    fun loadPublicPlaylists(refresh: Boolean = false) {
        if (refresh) {
            uiState = uiState.copy(
                publicPlaylists = emptyList(),
                publicPlaylistsPage = 1,
                publicPlaylistsHasMore = true
            )
        }
        
        // The same rule applies as for my playlists: appends stop while a load is running or when
        // no pages remain, but a refresh always runs and supersedes the request in flight.
        if (((uiState.isLoadingPublicPlaylists || uiState.isLoading) && !refresh) || (!uiState.publicPlaylistsHasMore && !refresh)) {
            return
        }
        
        // Same split as for my playlists: isLoading for a refresh, the per-list flag for an
        // append.
        uiState = uiState.copy(
            isLoading = refresh,
            isLoadingPublicPlaylists = !refresh,
            error = null
        )
        
        val request = ++publicPlaylistsRequest
        // Blank or whitespace-only text is sent as null rather than as a search. The stored query
        // is read at call time, so appends use whatever text is stored then.
        apiService.getPublicPlaylists(
            search = uiState.publicSearchQuery.takeIf { it.isNotBlank() },
            page = uiState.publicPlaylistsPage,
            perPage = 20
        ) { result ->
            if (request != publicPlaylistsRequest) return@getPublicPlaylists
            when (result) {
                is NetworkResult.Success -> {
                    val response = result.data
                    val newPlaylists = response.data.playlists
                    val pagination = response.data.pagination
                    
                    // An append adds the reply after the current list, while a refresh takes the
                    // reply as the whole list.
                    uiState = uiState.copy(
                        isLoading = false,
                        isLoadingPublicPlaylists = false,
                        error = null,
                        publicPlaylists = if (refresh) newPlaylists else uiState.publicPlaylists + newPlaylists,
                        publicPlaylistsPage = uiState.publicPlaylistsPage + 1,
                        publicPlaylistsHasMore = pagination.hasMorePages
                    )
                }
                is NetworkResult.Error -> {
                    uiState = uiState.copy(
                        isLoading = false,
                        isLoadingPublicPlaylists = false,
                        error = result.errorResponse?.message ?: "Failed to load public playlists"
                    )
                }
                is NetworkResult.Exception -> {
                    uiState = uiState.copy(
                        isLoading = false,
                        isLoadingPublicPlaylists = false,
                        error = result.e.message ?: "Network error"
                    )
                }
            }
        }
    }
    
    /**
     * Popular playlists are one unpaged list requested with limit 50. The only guard is the list's
     * own flag, and there is no request counter.
     */
    fun loadPopularPlaylists() {
        if (uiState.isLoadingPopularPlaylists) return
        
        // This also raises the shared isLoading, which stops appends on the other tabs until the
        // reply arrives.
        uiState = uiState.copy(
            isLoading = true,
            isLoadingPopularPlaylists = true,
            error = null
        )
        
        apiService.getPopularPlaylists(limit = 50) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    val response = result.data
                    uiState = uiState.copy(
                        isLoading = false,
                        isLoadingPopularPlaylists = false,
                        error = null,
                        popularPlaylists = response.data
                    )
                }
                is NetworkResult.Error -> {
                    uiState = uiState.copy(
                        isLoading = false,
                        isLoadingPopularPlaylists = false,
                        error = result.errorResponse?.message ?: "Failed to load popular playlists"
                    )
                }
                is NetworkResult.Exception -> {
                    uiState = uiState.copy(
                        isLoading = false,
                        isLoadingPopularPlaylists = false,
                        error = result.e.message ?: "Network error"
                    )
                }
            }
        }
    }
    
    /**
     * This only stores the text; nothing is fetched until searchPublicPlaylists runs.
     */
    fun onPublicSearchQueryChange(query: String) {
        uiState = uiState.copy(publicSearchQuery = query)
    }
    
    fun searchPublicPlaylists() {
        // A search is a refresh, so results restart at page 1 with the current query.
        loadPublicPlaylists(refresh = true)
    }
    
    fun refreshCurrentTab() {
        // For tab 2 the refresh is skipped while a popular load is already running.
        when (uiState.selectedTab) {
            0 -> loadMyPlaylists(refresh = true)
            1 -> loadPublicPlaylists(refresh = true)
            2 -> loadPopularPlaylists()
        }
    }
}
