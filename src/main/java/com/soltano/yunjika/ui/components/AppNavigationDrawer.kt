package com.soltano.yunjika.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.soltano.yunjika.ui.home.HomeUiState

/**
 * Drawer of the home screen: the user (or a sign-in button for a guest) and the app's sections.
 * The sign-in button's text comes from the existing ComposableSingletonsAppNavigationDrawerKt.
 */
@Composable
fun AppNavigationDrawer(
    uiState: HomeUiState,
    onLoginClick: () -> Unit,
    onPlaylistsClick: () -> Unit,
    onAuthorsClick: () -> Unit,
    onProfileClick: () -> Unit,
    onAboutClick: () -> Unit,
    onLogoutClick: () -> Unit
) {
    ModalDrawerSheet {
        Column(modifier = Modifier.padding(16.dp)) {
            if (uiState.isLoggedIn) {
                Text(uiState.userName ?: "", style = MaterialTheme.typography.titleMedium)
                Text(uiState.userEmail ?: "", style = MaterialTheme.typography.bodySmall)
            } else {
                Button(
                    onClick = onLoginClick,
                    modifier = Modifier.testTag("drawer_sign_in"),
                    content = ComposableSingletonsAppNavigationDrawerKt.signInButtonContent
                )
            }
        }
        HorizontalDivider()
        DrawerEntry("प्लेलिस्ट", Icons.AutoMirrored.Filled.QueueMusic, onPlaylistsClick)
        DrawerEntry("वक्ते/गीतकार/गायक", Icons.Default.RecordVoiceOver, onAuthorsClick)
        DrawerEntry("माझे प्रोफाइल", Icons.Default.Person, onProfileClick)
        DrawerEntry("अ‍ॅपविषयी", Icons.Default.Info, onAboutClick)
        if (uiState.isLoggedIn) {
            DrawerEntry("साइन आउट", Icons.AutoMirrored.Filled.Logout, onLogoutClick)
        }
    }
}

@Composable
private fun DrawerEntry(text: String, icon: ImageVector, onClick: () -> Unit) {
    NavigationDrawerItem(
        label = { Text(text) },
        icon = { Icon(icon, contentDescription = null) },
        selected = false,
        onClick = onClick,
        modifier = Modifier.padding(horizontal = 12.dp)
    )
}
