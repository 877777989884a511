/*
 * Drives the home screen's content feed by holding one HomeUiState snapshot that Compose observes.
 * It fills that snapshot with auth details from AuthManager, with categories, and with paged
 * content fetched through YunjikaApiService callbacks. User actions change the search or category
 * filter and then call loadContents with refresh, which bumps a query version and resets paging,
 * while later page loads append. Each content callback checks the version it captured, so results
 * from a superseded query are dropped.
 */
package com.soltano.yunjika.ui.home

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.soltano.yunjika.models.Category
import com.soltano.yunjika.models.ContentListResponse
import com.soltano.yunjika.network.AuthManager
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService

/**
 * ViewModel for Home screen
 * Manages content list, categories, search, and pagination
 * Includes authentication state from AuthManager
 */
class HomeViewModel(private val context: Context) : ViewModel() {
    private val apiService = YunjikaApiService(context)
    /**
     * Incremented on every refresh; a content response is applied only if it still equals the
     * value captured when its request started.
     */
    private var contentQueryVersion: Long = 0

    /**
     * Replaced as a whole through copy on each change so observers get a new snapshot; only this
     * class can assign it.
     */
    var uiState by mutableStateOf(HomeUiState())
        private set

    init {
        updateAuthState()
        loadInitialData()
    }

    // ===== Authentication =====

    private fun updateAuthState() {
        val isLoggedIn = AuthManager.isLoggedIn(context)
        val userName = AuthManager.getUserName(context)
        val userEmail = AuthManager.getUserEmail(context)
        uiState = uiState.copy(
            isLoggedIn = isLoggedIn,
            userName = userName,
            userEmail = userEmail
        )
    }

    fun refreshAuthState() {
        updateAuthState()
        loadContents(refresh = true)
    }

    // ===== Data Loading =====

    private fun loadInitialData() {
        loadCategories()
        loadContents(refresh = true)
    }

    fun loadContents(refresh: Boolean = false) {
        if (refresh) {
            // Bumping first makes any in-flight request stale, including a pending load-more.
            contentQueryVersion += 1
            uiState = uiState.copy(
                contents = emptyList(),
                isLoadingMore = false,
                hasMorePages = true,
                currentPage = 1,
            )
        }

        // These guards skip a load-more while any load is running or after the last page; a
        // refresh bypasses them, since its version bump already invalidates older requests.
        if (uiState.isLoading && !refresh) return
        if (uiState.isLoadingMore && !refresh) return
        if (!uiState.hasMorePages && !refresh) return

        uiState = if (refresh) {
            uiState.copy(isLoading = true, error = null)
        } else {
            uiState.copy(isLoadingMore = true)
        }

        // Version, page and filters are captured now, so the request and its callback use the
        // values from this moment even if the state changes before the response arrives.
        val requestQueryVersion = contentQueryVersion
        val page = uiState.currentPage
        val categoryId = uiState.selectedCategory?.id
        val search = uiState.searchQuery.takeIf { it.isNotBlank() }

        // A selected category takes precedence, and the search text is not sent with it.
        if (categoryId != null) {
            apiService.getContentsByCategory(categoryId, page) { result ->
                handleContentsResult(result, refresh, requestQueryVersion)
            }
        } else {
            apiService.getContents(search, page) { result ->
                handleContentsResult(result, refresh, requestQueryVersion)
            }
        }
    }

    private fun handleContentsResult(
        result: NetworkResult<ContentListResponse>,
        refresh: Boolean,
        requestQueryVersion: Long,
    ) {
        // A stale result leaves the state untouched, so the loading flags set by the newer request
        // stay in place.
        if (requestQueryVersion != contentQueryVersion) {
            return
        }

        when (result) {
            is NetworkResult.Success -> {
                val contents = result.data.data.contents
                val pagination = result.data.data.pagination

                // currentPage holds the next page to request: a response reporting page 2 sets it
                // to 3, and a refresh replaces the list instead of appending.
                uiState = uiState.copy(
                    contents = if (refresh) contents else uiState.contents + contents,
                    isLoading = false,
                    isLoadingMore = false,
                    hasMorePages = pagination.hasMorePages,
                    currentPage = pagination.currentPage + 1,
                    error = null,
                )
            }
            is NetworkResult.Error -> {
                // Failures keep the loaded contents and currentPage, so a later load-more asks for
                // the same page again.
                uiState = uiState.copy(
                    isLoading = false,
                    isLoadingMore = false,
                    error = result.errorResponse?.message ?: "An error occurred",
                )
            }
            is NetworkResult.Exception -> {
                uiState = uiState.copy(
                    isLoading = false,
                    isLoadingMore = false,
                    error = result.e.message ?: "Network error",
                )
            }
        }
    }

    private fun loadCategories() {
        apiService.getCategories { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // Category failures are ignored, so the categories list keeps its previous
                    // value and no error is shown.
                    uiState = uiState.copy(categories = result.data.data)
                }
                is NetworkResult.Error -> {
                    // Silently fail for categories
                }
                is NetworkResult.Exception -> {
                    // Silently fail for categories
                }
            }
        }
    }

    // ===== User Actions =====

    fun onSearchQueryChange(query: String) {
        uiState = uiState.copy(searchQuery = query)
    }

    fun onSearchSubmit() {
        uiState = uiState.copy(selectedCategory = null)
        loadContents(refresh = true)
    }

    fun onCategorySelected(category: Category) {
        // Selecting a category clears the search text, so the two filters are not combined in the
        // state.
        uiState = uiState.copy(selectedCategory = category, searchQuery = "")
        loadContents(refresh = true)
    }

    fun clearFilters() {
        uiState = uiState.copy(selectedCategory = null, searchQuery = "")
        loadContents(refresh = true)
    }

    fun onLoadMore() {
        loadContents(refresh = false)
    }

    fun retry() {
        loadContents(refresh = true)
    }
}
