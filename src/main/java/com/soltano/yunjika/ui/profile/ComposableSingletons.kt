/*
 * Defines top-level composable lambdas for the profile UI, each drawing one fixed label or icon.
 * Because each is a top-level value, it is created once and reused on every recomposition. Lambdas
 * with a RowScope receiver only fit slots that provide a RowScope, such as button content. The
 * plain ones fit slots like titles, navigation icons and text-field labels. None holds state, so
 * they can be used in any order.
 */
package com.soltano.yunjika.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val profileTitle: @Composable (() -> Unit) = { Text("माझे प्रोफाइल") }

internal val backIcon: @Composable (() -> Unit) = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "मागे") }

internal val refreshIcon: @Composable (() -> Unit) = { Icon(Icons.Default.Refresh, "रिफ्रेश करा") }

internal val retryButtonLabel: @Composable (RowScope.() -> Unit) = { Text("पुन्हा प्रयत्न करा") }

/**
 * The icon's null content description leaves the Text as the only spoken label. The 8 dp Spacer
 * separates the icon from the text within the row.
 */
internal val changePasswordButton: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.Lock, null)
    Spacer(Modifier.width(8.dp))
    Text("पासवर्ड बदला")
}

// --- Edit Picture Icon ---
internal val editPictureIcon: @Composable (() -> Unit) = {
    Icon(
        Icons.Default.Edit,
        contentDescription = "Edit Picture",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onPrimary
    )
}

/**
 * Unlike editPictureIcon, this icon uses Icon's default size and tint.
 */
internal val editNameIcon: @Composable (() -> Unit) = { Icon(Icons.Default.Edit, "नाव संपादित करा") }

internal val changeNameLabel: @Composable (() -> Unit) = { Text("नाव बदला") }

internal val nameLabel: @Composable (() -> Unit) = { Text("नाव") }

internal val cancelButtonLabel: @Composable (RowScope.() -> Unit) = { Text("रद्द करा") }

/**
 * Shows the same text as changePasswordButton, but without the icon or a RowScope receiver, so it
 * fits non-row slots.
 */
internal val changePasswordLabel: @Composable (() -> Unit) = { Text("पासवर्ड बदला") }

internal val currentPasswordLabel: @Composable (() -> Unit) = { Text("सध्याचा पासवर्ड") }

internal val newPasswordLabel: @Composable (() -> Unit) = { Text("नवीन पासवर्ड") }

internal val confirmNewPasswordLabel: @Composable (() -> Unit) = { Text("नवीन पासवर्ड पुष्टी करा") }

/**
 * Has the same text as cancelButtonLabel but is a separate value, so editing one leaves the other
 * unchanged.
 */
internal val cancelTextButtonLabel: @Composable (RowScope.() -> Unit) = { Text("रद्द करा") }

/**
 * Draws nothing, for a slot that needs a composable but should show no content.
 */
internal val emptyComposable: @Composable (() -> Unit) = {}

internal val closeButtonLabel: @Composable (RowScope.() -> Unit) = { Text("बंद करा") }

internal val profilePhotoLabel: @Composable (() -> Unit) = { Text("प्रोफाइल फोटो") }

internal val uploadPhotoButton: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.Upload, null)
    Spacer(Modifier.width(8.dp))
    Text("फोटो अपलोड करा")
}

/**
 * Uses the same icon, spacer and text layout as uploadPhotoButton.
 */
internal val deletePhotoButton: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.Delete, null)
    Spacer(Modifier.width(8.dp))
    Text("फोटो काढा")
}
