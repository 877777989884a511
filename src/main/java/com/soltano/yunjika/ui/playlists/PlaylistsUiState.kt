/*
 * Holds the playlists screen state: shared loading and error flags, each tab's list with its
 * paging cursor, the public search text and the selected tab.
 */
package com.soltano.yunjika.ui.playlists

import com.soltano.yunjika.models.Playlist

/**
 * Page fields name the next page to fetch, so they start at 1.
 */
data class PlaylistsUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    
    // My Playlists tab
    val myPlaylists: List<Playlist> = emptyList(),
    val myPlaylistsPage: Int = 1,
    val myPlaylistsHasMore: Boolean = true,
    val isLoadingMyPlaylists: Boolean = false,
    
    // Public Playlists tab
    val publicPlaylists: List<Playlist> = emptyList(),
    val publicPlaylistsPage: Int = 1,
    val publicPlaylistsHasMore: Boolean = true,
    val isLoadingPublicPlaylists: Boolean = false,
    val publicSearchQuery: String = "",
    
    // Popular Playlists tab
    val popularPlaylists: List<Playlist> = emptyList(),
    val isLoadingPopularPlaylists: Boolean = false,
    
    // Selected tab
    val selectedTab: Int = 0
)
