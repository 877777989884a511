/*
 * Shows a fixed snackbar message and, being suspend, returns once the snackbar is dismissed.
 */
package com.soltano.yunjika.ui.details

import androidx.compose.material3.SnackbarHostState

internal suspend fun showPlaylistSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("कंटेंट प्लेलिस्टमध्ये जोडली गेली")
}
