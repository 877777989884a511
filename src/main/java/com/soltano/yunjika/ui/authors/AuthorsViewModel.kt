package com.soltano.yunjika.ui.authors

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.soltano.yunjika.models.Author
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService

/**
 * ViewModel for Authors screen
 * Supports pagination, search, and filtering
 */
class AuthorsViewModel(
    private val apiService: YunjikaApiService
) : ViewModel() {

    // Authors list state
    var authors by mutableStateOf<List<Author>>(emptyList())
        private set
    var isLoadingAuthors by mutableStateOf(false)
        private set
    var authorsError by mutableStateOf<String?>(null)
        private set
    var authorsHasMore by mutableStateOf(true)
        private set
    var authorsCurrentPage by mutableStateOf(1)
        private set

    // Popular authors state
    var popularAuthors by mutableStateOf<List<Author>>(emptyList())
        private set
    var isLoadingPopular by mutableStateOf(false)
        private set
    var popularError by mutableStateOf<String?>(null)
        private set

    // Current search and sort parameters
    var searchQuery by mutableStateOf("")
        private set
    var sortBy by mutableStateOf("name")
        private set
    var sortOrder by mutableStateOf("asc")
        private set

    // Counts authors requests; a reply to any but the latest is dropped
    private var authorsRequest = 0

    /**
     * Both lists start loading as soon as the ViewModel is created.
     */
    init {
        loadAuthors(isInitial = true)
        loadPopularAuthors()
    }

    /**
     * Update search query and reload authors
     */
    fun updateSearchQuery(query: String) {
        if (query != searchQuery) {
            searchQuery = query
            // The list and paging are reset before reloading, so results for the new query start
            // again at page 1.
            authors = emptyList()
            authorsCurrentPage = 1
            authorsHasMore = true
            loadAuthors(isInitial = true)
        }
    }

    /**
     * Update sort parameters and reload authors
     */
    fun updateSort(newSortBy: String, newSortOrder: String) {
        if (sortBy != newSortBy || sortOrder != newSortOrder) {
            sortBy = newSortBy
            sortOrder = newSortOrder
            authors = emptyList()
            authorsCurrentPage = 1
            authorsHasMore = true
            loadAuthors(isInitial = true)
        }
    }

    /**
     * Load authors with pagination support
     * @param isInitial If true, load even when no more pages are flagged and replace the list
     * instead of appending (for search/sort changes)
     */
    fun loadAuthors(isInitial: Boolean = false) {
        // A next page is not asked for while a request is in flight or once the server reports no
        // further pages. An initial load always goes ahead and supersedes the request in flight.
        if (!isInitial && (isLoadingAuthors || !authorsHasMore)) return

        isLoadingAuthors = true
        authorsError = null
        val request = ++authorsRequest

        apiService.getAuthors(
            perPage = 20,
            page = authorsCurrentPage,
            search = if (searchQuery.isNotEmpty()) searchQuery else null,
            sortBy = sortBy,
            order = sortOrder
        ) { result ->
            if (request != authorsRequest) return@getAuthors
            isLoadingAuthors = false
            when (result) {
                is NetworkResult.Success -> {
                    val response = result.data
                    val newAuthors = response.data.authors
                    val pagination = response.data.pagination

                    // An initial load replaces the list; later pages are appended after the
                    // authors already shown.
                    authors = if (isInitial) newAuthors else authors + newAuthors

                    pagination?.let {
                        // Example: currentPage 2 with lastPage 5 gives hasMore true, and the next
                        // request asks for page 3. With no pagination block there are no more
                        // pages.
                        authorsHasMore = it.currentPage < it.lastPage
                        authorsCurrentPage = it.currentPage + 1
                    } ?: run { authorsHasMore = false }
                }
                is NetworkResult.Error -> {
                    // A fallback message is used when the error body carries none.
                    authorsError = result.errorResponse?.message ?: "Failed to load authors"
                }
                is NetworkResult.Exception -> {
                    authorsError = result.e.message ?: "An error occurred"
                }
            }
        }
    }

    /**
     * Load popular authors
     */
    fun loadPopularAuthors() {
        if (isLoadingPopular) return

        isLoadingPopular = true
        popularError = null

        apiService.getPopularAuthors(limit = 20) { result ->
            isLoadingPopular = false
            when (result) {
                is NetworkResult.Success -> {
                    popularAuthors = result.data.data
                }
                is NetworkResult.Error -> {
                    popularError = result.errorResponse?.message ?: "Failed to load popular authors"
                }
                is NetworkResult.Exception -> {
                    popularError = result.e.message ?: "An error occurred"
                }
            }
        }
    }

    /**
     * Refresh all data
     */
    fun refresh() {
        // This clears the list and paging the same way a search change does, then reloads both
        // lists.
        authors = emptyList()
        authorsCurrentPage = 1
        authorsHasMore = true
        loadAuthors(isInitial = true)
        loadPopularAuthors()
    }
}
