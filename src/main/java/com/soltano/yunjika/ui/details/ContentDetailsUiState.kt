/*
 * Holds one screen snapshot: a loading flag, the loaded resource, and an error message.
 */
package com.soltano.yunjika.ui.details

import com.soltano.yunjika.models.ContentResource

data class ContentDetailsUiState(
    val isLoading: Boolean = false,
    val content: ContentResource? = null,
    val error: String? = null
)
