/*
 * Holds fixed composable lambdas that draw the title, icons and button labels of a playlist detail
 * view. Because they are vals in an object, a caller gets the same lambda instance on every use.
 * Each value takes no parameters and reads nothing beyond the theme. Icon-only values carry a
 * content description for accessibility. The add-button row leaves its description null because
 * its text label already names the action.
 */
package com.soltano.yunjika.ui.playlists

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsPlaylistDetailScreenKt {
  internal val titleText: @Composable () -> Unit = {
    Text(text = "प्लेलिस्ट तपशील")
  }

  internal val backIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back")
  }

  internal val editIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Outlined.Edit, contentDescription = "Edit")
  }

  /**
   * The theme's error color is read during composition, so the tint follows theme changes.
   * removeIcon reuses this icon and tint with a different description.
   */
  internal val deleteIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Outlined.Delete, 
      contentDescription = "Delete",
      tint = MaterialTheme.colorScheme.error
    )
  }

  internal val addIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Add, contentDescription = "Add Content")
  }

  internal val removeIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Outlined.Delete,
      contentDescription = "Remove",
      tint = MaterialTheme.colorScheme.error
    )
  }

  /**
   * The RowScope receiver lets this lambda fill a Row-based slot such as a button's content. The 8
   * dp spacer keeps the icon apart from its label.
   */
  internal val addContentButtonContent: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Default.Add, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "कंटेंट जोडा")
  }

  /**
   * This label is text only, with no leading icon, unlike the add-content button.
   */
  internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "पुन्हा प्रयत्न करा")
  }
}
