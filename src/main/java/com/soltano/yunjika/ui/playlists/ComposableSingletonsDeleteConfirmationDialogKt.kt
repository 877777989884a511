package com.soltano.yunjika.ui.playlists

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

// Shared composable lambdas used by the delete confirmation dialog.
object ComposableSingletonsDeleteConfirmationDialogKt {

    // Warning icon shown in the dialog header
    internal val warningIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Warning,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error
        )
    }
}
