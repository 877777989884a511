/*
 * Opens the drawer if it is closed and closes it otherwise, suspending during the animation.
 */
package com.soltano.yunjika.ui.home

import androidx.compose.material3.DrawerState

internal suspend fun toggleHomeDrawer(drawerState: DrawerState) {
    if (drawerState.isClosed) drawerState.open() else drawerState.close()
}
