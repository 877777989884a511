/*
 * Opens login, popping profile and everything above it off the back stack.
 */
package com.soltano.yunjika

import androidx.navigation.NavHostController

suspend fun navigateToLoginFromProfile(navController: NavHostController) {
    navController.navigate("login") {
        popUpTo("profile") { inclusive = true }
    }
}
