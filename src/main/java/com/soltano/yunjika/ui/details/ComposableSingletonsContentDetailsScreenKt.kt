/*
 * Keeps three composable lambdas in object-level vals, so each is built once and the same instance
 * is reused wherever it is passed as a slot, which spares recomposition from seeing a new lambda
 * each time.
 */
package com.soltano.yunjika.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.PlaylistAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsContentDetailsScreenKt {
    internal val backIcon: @Composable (() -> Unit) = @Composable {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "मागे")
    }

    internal val playlistAddIcon: @Composable (() -> Unit) = @Composable {
        Icon(Icons.Outlined.PlaylistAdd, "प्लेलिस्टमध्ये जोडा")
    }

    /**
     * The RowScope receiver matches the content slot of Material3 buttons, so this can be passed
     * straight in as a button label.
     */
    internal val retryText: @Composable (RowScope.() -> Unit) = @Composable {
        Text("पुन्हा प्रयत्न करा")
    }
}
