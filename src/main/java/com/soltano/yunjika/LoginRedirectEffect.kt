/*
 * Redirects to login once while the user is unauthenticated, and hasNavigatedToLoginState stops
 * repeated calls from navigating again.
 */
package com.soltano.yunjika

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.soltano.yunjika.network.AuthStateManager

suspend fun loginRedirectEffect(
    navController: NavHostController,
    isAuthenticatedState: State<Boolean>,
    hasNavigatedToLoginState: MutableState<Boolean>
) {
    if (!isAuthenticatedState.value && !hasNavigatedToLoginState.value) {
        hasNavigatedToLoginState.value = true
        navController.navigate("login") {
            popUpTo(0) { inclusive = true }
        }
        // Clear the force logout message
        AuthStateManager.clearForceLogoutMessage()
    } else if (isAuthenticatedState.value) {
        // Re-arms the redirect so that a later loss of authentication navigates to login again.
        hasNavigatedToLoginState.value = false
    }
}
