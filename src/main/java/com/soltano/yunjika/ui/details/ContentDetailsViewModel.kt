/*
 * Loads one content resource by slug through the API service and exposes progress, result and
 * error as a single Compose-observable value. Each callback outcome replaces uiState with a copy,
 * so readers recompose. clearError lets the UI dismiss a shown message without touching the
 * content.
 */
package com.soltano.yunjika.ui.details

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService

class ContentDetailsViewModel(private val context: Context) : ViewModel() {

    private val apiService = YunjikaApiService(context)

    var uiState by mutableStateOf(ContentDetailsUiState())
        private set

    fun loadContentBySlug(slug: String) {
        // A second call before the callback arrives is dropped, not queued.
        if (uiState.isLoading) return

        // Keeps the previous content, so old data stays visible while reloading.
        uiState = uiState.copy(isLoading = true, error = null)

        apiService.getContentBySlug(slug) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    uiState = uiState.copy(
                        isLoading = false,
                        content = result.data.data,
                        error = null
                    )
                }
                is NetworkResult.Error -> {
                    // Content is left unchanged here. The server's message is used when present,
                    // and a fixed text otherwise.
                    uiState = uiState.copy(
                        isLoading = false,
                        error = result.errorResponse?.message ?: "Failed to load content"
                    )
                }
                is NetworkResult.Exception -> {
                    uiState = uiState.copy(
                        isLoading = false,
                        error = "Network error: ${result.e.message}"
                    )
                }
            }
        }
    }

    /**
     * Leaves isLoading and content as they are.
     */
    fun clearError() {
        uiState = uiState.copy(error = null)
    }
}
