/*
 * Closes the passed drawer state and suspends until it reaches the closed position.
 */
package com.soltano.yunjika.ui.home

import androidx.compose.material3.DrawerState

internal suspend fun closeHomeDrawerOnLogin(drawerState: DrawerState) { drawerState.close() }
