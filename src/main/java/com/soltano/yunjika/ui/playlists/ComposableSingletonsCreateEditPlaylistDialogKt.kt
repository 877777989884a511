package com.soltano.yunjika.ui.playlists

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared composable lambdas used by the create/edit playlist dialog.
object ComposableSingletonsCreateEditPlaylistDialogKt {

    // Close button icon
    internal val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Close")
    }

    // Label of the playlist name field
    internal val nameLabel: @Composable () -> Unit = {
        Text("\u092a\u094d\u0932\u0947\u0932\u093f\u0938\u094d\u091f \u0928\u093e\u0935 *")
    }

    // Label of the description field
    internal val descriptionLabel: @Composable () -> Unit = {
        Text("\u0935\u0930\u094d\u0923\u0928 (\u092a\u0930\u094d\u092f\u093e\u092f\u0940)")
    }

    // Content of the cancel button
    internal val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text("\u0930\u0926\u094d\u0926 \u0915\u0930\u093e")
    }
}
