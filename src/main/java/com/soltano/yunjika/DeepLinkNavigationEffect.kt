package com.soltano.yunjika

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

suspend fun deepLinkNavigationEffect(
    currentDeepLinkSlugState: MutableState<String?>,
    navController: NavHostController,
    activity: MainActivity
) {
    // The slug is read from the passed state but cleared on the activity, and home stays under the
    // details screen.
    currentDeepLinkSlugState.value?.let { slug ->
        // Navigate to the content details screen
        navController.navigate("content_details/$slug") {
            // Pop back to home, keeping home on the stack
            popUpTo("home") { inclusive = false }
        }
        
        // Clear the deep link after handling it
        activity.deepLinkSlug.value = null
    }
}
