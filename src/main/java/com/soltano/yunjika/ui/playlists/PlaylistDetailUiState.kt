package com.soltano.yunjika.ui.playlists

import com.soltano.yunjika.models.ContentResource
import com.soltano.yunjika.models.Playlist

/**
 * UI state representation for playlist detail screen
 *
 * Tracks loading states, data, and operation progress
 *
 * @property isLoading Initial data loading state
 * @property error Error message if operation failed
 * @property playlist Current playlist being displayed
 * @property contents Playlist content items
 * @property isAddingContent Whether content is being added
 * @property isRemovingContent Whether content is being removed
 * @property isDeleting Whether playlist is being deleted
 * @property isCloning Whether playlist is being cloned
 * @property successMessage Success message after operations
 */
data class PlaylistDetailUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val playlist: Playlist? = null,
    val contents: List<ContentResource> = emptyList(),
    val isAddingContent: Boolean = false,
    val isRemovingContent: Boolean = false,
    val isDeleting: Boolean = false,
    val isCloning: Boolean = false,
    val successMessage: String? = null
)
