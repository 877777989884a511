/*
 * Keeps two composable lambdas in an object so the add-to-playlist dialog can pass the same
 * instances into its slots. closeIcon draws a Close icon with a spoken description.
 * createPlaylistCardContent is a ColumnScope extension, so it can only be used in a Column-scoped
 * content slot. It lays out an icon, a spacer and a label in one full-width, 16dp-padded row,
 * centred vertically.
 */
package com.soltano.yunjika.ui.playlists

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the add-to-playlist dialog.
object ComposableSingletonsAddToPlaylistDialogKt {

    // Close button icon
    internal val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Close")
    }

    // Card content for the "create new playlist" entry
    internal val createPlaylistCardContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The content description is null, so accessibility services skip this icon and read
            // only the label beside it.
            Icon(
                imageVector = Icons.Outlined.Add,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer
            )
            // Puts a fixed 16dp gap between the 24dp icon and the label.
            Spacer(modifier = Modifier.width(16.dp))
            // The explicit fontWeight overrides the weight from titleMedium. The label uses the
            // same onPrimaryContainer colour as the icon tint, so the two match.
            Text(
                text = "\u0928\u0935\u0940\u0928 \u092a\u094d\u0932\u0947\u0932\u093f\u0938\u094d\u091f \u0924\u092f\u093e\u0930 \u0915\u0930\u093e",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
