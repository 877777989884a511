/*
 * Opens login, popping playlists and everything above it off the back stack.
 */
package com.soltano.yunjika

import androidx.navigation.NavHostController

suspend fun navigateToLoginFromPlaylists(navController: NavHostController) {
    navController.navigate("login") {
        popUpTo("playlists") { inclusive = true }
    }
}
