package com.soltano.yunjika.ui.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data class for content type icon information
 */
data class ContentTypeData(
    val backgroundColor: Color,
    val textColor: Color,
    val text: String,
    val icon: ImageVector
)
