package com.soltano.yunjika.ui.home

import com.soltano.yunjika.models.Category
import com.soltano.yunjika.models.ContentResource

/**
 * Home screen UI state, including auth state
 */
data class HomeUiState(
    val contents: List<ContentResource> = emptyList(),
    val categories: List<Category> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMorePages: Boolean = true,
    val currentPage: Int = 1,
    val searchQuery: String = "",
    val selectedCategory: Category? = null,
    val error: String? = null,
    // Auth state
    val isLoggedIn: Boolean = false,
    val userName: String? = null,
    val userEmail: String? = null,
)
