package com.soltano.yunjika.network

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Centralized authentication state manager
 * This provides a reactive authentication state that can be observed throughout the app
 */
object AuthStateManager {
    
    private val _isAuthenticated = MutableStateFlow(false)
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()
    
    private val _forceLogoutMessage = MutableStateFlow<String?>(null)
    val forceLogoutMessage: StateFlow<String?> = _forceLogoutMessage.asStateFlow()
    
    /**
     * Initialize authentication state from stored tokens
     */
    fun initialize(context: Context) {
        // Stays false until this is called, even if a token is stored.
        _isAuthenticated.value = AuthManager.isLoggedIn(context)
    }
    
    /**
     * Update authentication state
     */
    fun setAuthenticated(authenticated: Boolean) {
        // Changes only the observed flag; stored tokens are left as they are.
        _isAuthenticated.value = authenticated
    }
    
    /**
     * Force logout with message: clears stored auth and publishes the message
     */
    fun forceLogout(context: Context, message: String = "सत्र संपले. कृपया पुन्हा लॉगिन करा.") {
        // Storage is cleared first, and the message set before the flag flips. An observer
        // reacting to false finds no token and the message ready.
        AuthManager.clearAuth(context)
        _forceLogoutMessage.value = message
        _isAuthenticated.value = false
    }
    
    /**
     * Clear force logout message
     */
    fun clearForceLogoutMessage() {
        // A StateFlow drops a value equal to its current one. Without clearing, the same message
        // set again would not reach collectors.
        _forceLogoutMessage.value = null
    }
    
    /**
     * Called when user successfully logs in
     */
    fun onLoginSuccess() {
        // Stores nothing. Tokens must be saved through AuthManager, or initialize() will later
        // report false.
        _isAuthenticated.value = true
    }
    
    /**
     * Called when user logs out normally
     */
    fun onLogout(context: Context) {
        AuthManager.clearAuth(context)
        _isAuthenticated.value = false
    }
}
