/*
 * Holds observable Compose state for one author's profile and a paged list of that author's
 * contents. The author and the contents load separately, each with its own loading and error
 * flags, and each API callback writes its result into that state. Changing the filter or
 * refreshing resets paging and then makes an initial load, which replaces the list instead of
 * appending to it. A request counter makes sure only the latest contents reply is applied.
 */
package com.soltano.yunjika.ui.authors

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.soltano.yunjika.models.Author
import com.soltano.yunjika.models.ContentResource
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService

class AuthorDetailViewModel(
    private val apiService: YunjikaApiService
) : ViewModel() {

    var author by mutableStateOf<Author?>(null)
        private set
    var isLoadingAuthor by mutableStateOf(false)
        private set
    var authorError by mutableStateOf<String?>(null)
        private set

    var contents by mutableStateOf<List<ContentResource>>(emptyList())
        private set
    var isLoadingContents by mutableStateOf(false)
        private set
    var contentsError by mutableStateOf<String?>(null)
        private set
    var contentsHasMore by mutableStateOf(true)
        private set
    /**
     * Page number to ask for next, set to the reply's current page plus one.
     */
    var contentsCurrentPage by mutableStateOf(1)
        private set

    var selectedContentType by mutableStateOf<String?>(null)
        private set

    // Counts contents requests; a reply to any but the latest is dropped
    private var contentsRequest = 0

    fun loadAuthor(authorId: Int) {
        isLoadingAuthor = true
        authorError = null

        apiService.getAuthorById(authorId) { result ->
            isLoadingAuthor = false
            when (result) {
                is NetworkResult.Success -> {
                    author = result.data.data
                }
                is NetworkResult.Error -> {
                    // Uses the server's message if one is given, otherwise a fixed fallback.
                    authorError = result.errorResponse?.message ?: "Failed to load author"
                }
                is NetworkResult.Exception -> {
                    authorError = result.e.message ?: "An error occurred"
                }
            }
        }
    }

    /**
     * With isInitial the reply replaces the list; otherwise it is appended to the pages already
     * shown.
     */
    fun loadContents(authorId: Int, isInitial: Boolean = false) {
        // A next page is not asked for while a page is loading or once none remain. An initial
        // load always goes ahead and supersedes the request in flight.
        if (!isInitial && (isLoadingContents || !contentsHasMore)) return

        isLoadingContents = true
        contentsError = null
        // Captured per call, so a slower older reply, such as one for the previous filter, cannot
        // append to the new list or clear the loading flag.
        val request = ++contentsRequest

        apiService.getAuthorContents(
            authorId = authorId,
            perPage = 20,
            page = contentsCurrentPage,
            contentType = selectedContentType,
            callback = { result ->
                if (request != contentsRequest) return@getAuthorContents
                isLoadingContents = false
                when (result) {
                    is NetworkResult.Success -> {
                        val data = result.data.data
                        contents = if (isInitial) data.contents else contents + data.contents
                        // For example, currentPage 2 of lastPage 3 gives hasMore true and next
                        // page 3, while currentPage 3 gives hasMore false.
                        contentsHasMore = data.pagination.currentPage < data.pagination.lastPage
                        contentsCurrentPage = data.pagination.currentPage + 1
                    }
                    is NetworkResult.Error -> {
                        // Page and hasMore stay unchanged, so the next call retries the same page.
                        contentsError = result.errorResponse?.message ?: "Failed to load contents"
                    }
                    is NetworkResult.Exception -> {
                        contentsError = result.e.message ?: "An error occurred"
                    }
                }
            }
        )
    }

    fun updateContentTypeFilter(authorId: Int, contentType: String?) {
        // Picking the current filter again does not reload the list.
        if (selectedContentType == contentType) return
        selectedContentType = contentType
        contents = emptyList()
        // Reset before loading, because loadContents reads contentsCurrentPage for the page it
        // requests.
        contentsCurrentPage = 1
        contentsHasMore = true
        loadContents(authorId, isInitial = true)
    }

    fun refresh(authorId: Int) {
        loadAuthor(authorId)
        contents = emptyList()
        contentsCurrentPage = 1
        contentsHasMore = true
        loadContents(authorId, isInitial = true)
    }
}
