/*
 * Hosts the app's single activity. On creation it prepares auth state, reads once whether a user
 * is stored as logged in, and takes a content slug from any view intent, then builds a Compose
 * navigation graph whose start route depends on that login check. Deep-link slugs pass through the
 * deepLinkSlug state: onCreate and onNewIntent write it, and an effect keyed on it navigates to
 * the details route and clears it. Auth changes come from AuthStateManager's flows into effects
 * that show a forced-logout toast and call loginRedirectEffect, while the playlists and profile
 * routes re-check the stored login each time they compose.
 */
package com.soltano.yunjika

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.soltano.yunjika.network.AuthManager
import com.soltano.yunjika.network.AuthStateManager
import com.soltano.yunjika.network.YunjikaApiService
import com.soltano.yunjika.ui.about.AboutScreen
import com.soltano.yunjika.ui.auth.LoginScreen
import com.soltano.yunjika.ui.auth.RegistrationScreen
import com.soltano.yunjika.ui.auth.RegistrationSuccessScreen
import com.soltano.yunjika.ui.authors.AuthorDetailScreen
import com.soltano.yunjika.ui.authors.AuthorDetailViewModel
import com.soltano.yunjika.ui.authors.AuthorsScreen
import com.soltano.yunjika.ui.authors.AuthorsViewModel
import com.soltano.yunjika.ui.details.ContentDetailsScreen
import com.soltano.yunjika.ui.home.HomeScreen
import com.soltano.yunjika.ui.playlists.PlaylistDetailScreen
import com.soltano.yunjika.ui.playlists.PlaylistsScreen
import com.soltano.yunjika.ui.profile.ProfileScreen
import com.soltano.yunjika.ui.profile.ProfileViewModel
import com.soltano.yunjika.ui.theme.YunjikaTheme

/**
 * deepLinkSlug is Compose state, so a write from onNewIntent, which runs outside composition,
 * restarts the navigation effect that reads it; null means no link is pending.
 */
class MainActivity : ComponentActivity() {
    
    // State to hold deep link slug for navigation
    internal val deepLinkSlug = mutableStateOf<String?>(null)

    /**
     * The order matters: AuthStateManager is initialized before setContent collects its flows, and
     * isLoggedIn is read only here, so it fixes both the start destination and the initial login
     * flag for the life of this composition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Enable edge-to-edge support
        enableEdgeToEdge()
        
        // Initialize AuthStateManager
        AuthStateManager.initialize(this)
        
        // Check if user is logged in
        val isLoggedIn = AuthManager.isLoggedIn(this)
        
        // Handle deep link if present
        val deepLinkSlugValue = handleDeepLink(intent)
        // Only a found slug is written, so a normal launch leaves the state null and the deep-link
        // effect does nothing.
        if (deepLinkSlugValue != null) {
            deepLinkSlug.value = deepLinkSlugValue
        }
        
        // Everything below is the composition; state read inside it is re-evaluated on
        // recomposition, but local vals from onCreate such as isLoggedIn keep their launch-time
        // values.
        setContent {
            YunjikaTheme {
                // Get theme primary color for system UI
                val view = LocalView.current
                val primaryColor = MaterialTheme.colorScheme.primary
                
                // Apply theme color to status bar and navigation bar
                SideEffect {
                    // The cast holds because LocalView belongs to this activity's content, so its
                    // context is this ComponentActivity.
                    val window = (view.context as ComponentActivity).window
                    val insetsController = WindowCompat.getInsetsController(window, view)
                    
                    // SideEffect runs after every successful recomposition, so a change to the
                    // theme's primary colour repaints both bars on the next frame.
                    window.statusBarColor = primaryColor.toArgb()
                    window.navigationBarColor = primaryColor.toArgb()
                    
                    // Use light content (white icons/text) on the system bars
                    insetsController.isAppearanceLightStatusBars = false
                    insetsController.isAppearanceLightNavigationBars = false
                }
                
                // The controller is remembered, so the back stack survives recomposition; every
                // route below navigates through this one instance.
                val navController = rememberNavController()
                // Kept as a State object rather than read through a delegate, so
                // loginRedirectEffect receives the live holder and can read the current value
                // itself.
                val isAuthenticatedState = AuthStateManager.isAuthenticated.collectAsState()
                val forceLogoutMessage by AuthStateManager.forceLogoutMessage.collectAsState()
                // True while login is already shown for the current signed-out period
                val hasNavigatedToLogin = remember { mutableStateOf(!isLoggedIn) }
                // A forced logout (failed token refresh) tells the user why login is shown
                forceLogoutMessage?.let { message ->
                    LaunchedEffect(message) { Toast.makeText(this@MainActivity, message, Toast.LENGTH_LONG).show() }
                }
                
                // When the user is signed out (logout or a failed token refresh), go to login
                LaunchedEffect(isAuthenticatedState.value) {
                    // The effect is keyed on the authenticated value, so each flip cancels any
                    // running pass and starts a new one; the flag passed with it starts true when
                    // the app opened signed out, matching a graph that already starts at login.
                    loginRedirectEffect(navController, isAuthenticatedState, hasNavigatedToLogin)
                }
                
                // Handle deep link navigation
                LaunchedEffect(deepLinkSlug.value) {
                    // The value is read again inside the effect; the key only decides when the
                    // block restarts.
                    val slug: String? = deepLinkSlug.value
                    if (slug != null) {
                        // Popping up to home, but not home itself, removes whatever was above it,
                        // so back from a linked item lands on home when home is on the stack; with
                        // a signed-out start at login, home is not on the stack.
                        navController.navigate("content_details/$slug") {
                            popUpTo("home") { inclusive = false }
                        }
                        // Clear the deep link state after navigation
                        deepLinkSlug.value = null
                        // Also clear the intent to prevent re-processing
                        intent?.data = null
                    }
                }
                
                // The surface fills the window with the theme background behind every route.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // startDestination uses the launch-time login check only; later sign-ins or
                    // sign-outs move between routes by navigation, not by changing this value.
                    NavHost(
                        navController = navController,
                        startDestination = if (isLoggedIn) "home" else "login"
                    ) {
                        composable("home") {
                            // Each callback pushes its route on top of home, so back from any of
                            // these screens returns here.
                            HomeScreen(
                                onSearchClick = { },
                                onContentClick = { slug ->
                                    navController.navigate("content_details/$slug")
                                },
                                onLoginClick = {
                                    navController.navigate("login")
                                },
                                onPlaylistsClick = {
                                    navController.navigate("playlists")
                                },
                                onAuthorsClick = {
                                    navController.navigate("authors")
                                },
                                onProfileClick = {
                                    navController.navigate("profile")
                                },
                                onAboutClick = {
                                    navController.navigate("about")
                                }
                            )
                        }
                        composable("login") {
                            // AuthStateManager hears of the login before navigating, and login is
                            // popped inclusively so back from home does not return to the form.
                            LoginScreen(
                                onLoginSuccess = {
                                    // Notify auth state manager that user has logged in
                                    AuthStateManager.onLoginSuccess()
                                    navController.navigate("home") {
                                        popUpTo("login") { inclusive = true }
                                    }
                                },
                                onBackClick = {
                                    // Signed out at start, nothing is below login: go on to home as a guest
                                    if (navController.previousBackStackEntry != null) navController.popBackStack()
                                    else navController.navigate("home") { popUpTo("login") { inclusive = true } }
                                },
                                onRegisterClick = {
                                    navController.navigate("register")
                                }
                            )
                        }
                        composable("register") {
                            // A successful registration replaces the form with the success screen,
                            // and the login link replaces it with login, so switching between
                            // register and login never stacks copies.
                            RegistrationScreen(
                                onRegisterSuccess = {
                                    navController.navigate("registration_success") {
                                        popUpTo("register") { inclusive = true }
                                    }
                                },
                                onBackClick = {
                                    navController.popBackStack()
                                },
                                onLoginClick = {
                                    navController.navigate("login") {
                                        popUpTo("register") { inclusive = true }
                                    }
                                }
                            )
                        }
                        composable("registration_success") {
                            // The success screen is popped as login opens, so back from login does
                            // not show it again.
                            RegistrationSuccessScreen(
                                onGoToLogin = {
                                    navController.navigate("login") {
                                        popUpTo("registration_success") { inclusive = true }
                                    }
                                }
                            )
                        }
                        // A missing slug argument becomes an empty string, which
                        // ContentDetailsScreen receives unchanged.
                        composable("content_details/{slug}") { backStackEntry ->
                            val slug = backStackEntry.arguments?.getString("slug") ?: ""
                            ContentDetailsScreen(
                                slug = slug,
                                onBackClick = {
                                    navController.popBackStack()
                                },
                                onAuthorClick = { authorId ->
                                    navController.navigate("author_detail/$authorId")
                                }
                            )
                        }
                        // AuthManager is asked on every composition of this route, so a user who
                        // signs out elsewhere is sent to login the next time playlists composes.
                        composable("playlists") {
                            // Check if user is logged in, redirect to login if not
                            val isUserLoggedIn = AuthManager.isLoggedIn(this@MainActivity)
                            if (isUserLoggedIn) {
                                PlaylistsScreen(
                                    onBackClick = {
                                        navController.popBackStack()
                                    },
                                    onPlaylistClick = { playlistNid ->
                                        navController.navigate("playlist_detail/$playlistNid")
                                    }
                                ) {
                                    // No action
                                }
                            } else {
                                // Redirect to login if not authenticated
                                LaunchedEffect(Unit) {
                                    // LaunchedEffect(Unit) fires once per entry into this branch;
                                    // popping up to home, not inclusive, leaves home directly
                                    // under login so back from login returns there.
                                    navController.navigate("login") {
                                        popUpTo("home") { inclusive = false }
                                    }
                                }
                            }
                        }
                        // The id is parsed as an Int; a missing or non-numeric value such as "abc"
                        // becomes 0.
                        composable("playlist_detail/{id}") { backStackEntry ->
                            val playlistNid = backStackEntry.arguments?.getString("id")?.toIntOrNull() ?: 0
                            PlaylistDetailScreen(
                                playlistNid = playlistNid,
                                onBackClick = {
                                    navController.popBackStack()
                                },
                                onContentClick = { slug ->
                                    navController.navigate("content_details/$slug")
                                }
                            )
                        }
                        composable("authors") {
                            // The view model is remembered for as long as this destination stays
                            // in composition, and each one gets its own API service built from the
                            // activity.
                            val viewModel = remember { 
                                AuthorsViewModel(YunjikaApiService(this@MainActivity))
                            }
                            AuthorsScreen(
                                viewModel = viewModel,
                                onBackClick = {
                                    navController.popBackStack()
                                },
                                onAuthorClick = { authorId ->
                                    navController.navigate("author_detail/$authorId")
                                }
                            )
                        }
                        composable("author_detail/{id}") { backStackEntry ->
                            val authorId = backStackEntry.arguments?.getString("id")?.toIntOrNull() ?: 0
                            // Keyed on authorId, so opening a different author, for example 12
                            // then 15, builds a new view model instead of reusing the old one.
                            val viewModel = remember(authorId) { 
                                AuthorDetailViewModel(YunjikaApiService(this@MainActivity))
                            }
                            AuthorDetailScreen(
                                authorId = authorId,
                                viewModel = viewModel,
                                onBackClick = {
                                    navController.popBackStack()
                                },
                                onContentClick = { slug ->
                                    navController.navigate("content_details/$slug")
                                }
                            )
                        }
                        // Same stored-login check as playlists; the view model is created only on
                        // the signed-in branch.
                        composable("profile") {
                            // Check if user is logged in, redirect to login if not
                            val isUserLoggedIn = AuthManager.isLoggedIn(this@MainActivity)
                            if (isUserLoggedIn) {
                                val viewModel = remember { 
                                    ProfileViewModel(YunjikaApiService(this@MainActivity))
                                }
                                ProfileScreen(
                                    viewModel = viewModel,
                                    onBackClick = {
                                        navController.popBackStack()
                                    }
                                )
                            } else {
                                // Redirect to login if not authenticated
                                LaunchedEffect(Unit) {
                                    // Signed-out users go to login with home kept beneath it, as
                                    // for playlists.
                                    navController.navigate("login") {
                                        popUpTo("home") { inclusive = false }
                                    }
                                }
                            }
                        }
                        composable("about") {
                            // About needs no arguments or auth; back simply pops it.
                            AboutScreen(
                                onBackClick = {
                                    navController.popBackStack()
                                }
                            )
                        }
                    }
                }
            }
        }
    }
    
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the new intent the one later code reads, including the deep-link effect
        // when it clears the intent's data.
        setIntent(intent)
        // Only a found slug is written. Because the effect resets the state to null after
        // navigating, opening the same link twice still works: null to "abc" is a change, so the
        // effect runs again.
        handleDeepLink(intent)?.let { slug ->
            deepLinkSlug.value = slug
        }
    }
    
    /**
     * Handle deep links and extract content slug if present
     */
    private fun handleDeepLink(intent: Intent): String? {
        // Only view intents carry links; a launcher start or any other action yields null.
        if (intent.action == Intent.ACTION_VIEW) {
            val uri: Uri? = intent.data
            if (uri != null) {
                // A view intent without data also yields null.
                return extractSlugFromUri(uri)
            }
        }
        return null
    }
    
    /**
     * Extract slug from content URI
     * Supports both custom scheme (yunjika://content/slug) and HTTPS URLs
     * (https://contenthub.example/share/content/slug)
     */
    private fun extractSlugFromUri(uri: Uri): String? {
        // Handle custom scheme: yunjika://content/slug
        if (uri.scheme == "yunjika" && uri.host == "content") {
            // For the custom scheme the host is the fixed part, so the slug is the first path
            // segment; extra segments are ignored and an empty path gives null.
            return uri.pathSegments.firstOrNull()
        }
        
        // Handle HTTPS URL: https://contenthub.example/share/content/slug
        if (uri.scheme == "https" && uri.host == "contenthub.example") {
            val segments = uri.pathSegments
            // All three checks must hold: the path share/content/abc returns "abc", while
            // share/content alone has two segments and returns null.
            if (segments.size >= 3 && 
                segments[0] == "share" && 
                segments[1] == "content") {
                return segments[2]
            }
        }
        
        // Any other scheme or host is not treated as a content link.
        return null
    }
}
