/*
 * Keeps the login token, an optional refresh token, and the user's email and name in a private
 * SharedPreferences file, opened by name on each call. Logged-in state comes only from whether a
 * token is stored, and clearing removes every stored value.
 */
package com.soltano.yunjika.network

import android.content.Context
import android.content.SharedPreferences

object AuthManager {
    private const val PREFS_NAME = "auth_prefs"
    private const val KEY_AUTH_TOKEN = "auth_token"
    private const val KEY_REFRESH_TOKEN = "refresh_token"
    private const val KEY_USER_EMAIL = "user_email"
    private const val KEY_USER_NAME = "user_name"

    private fun getSharedPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun saveAuthToken(
        context: Context, 
        token: String, 
        refreshToken: String? = null,
        email: String? = null,
        name: String? = null
    ) {
        getSharedPrefs(context).edit().apply {
            putString(KEY_AUTH_TOKEN, token)
            // A null argument leaves the stored value untouched, so a refresh token, email or name
            // from an earlier save survives a save that omits it.
            refreshToken?.let { putString(KEY_REFRESH_TOKEN, it) }
            email?.let { putString(KEY_USER_EMAIL, it) }
            name?.let { putString(KEY_USER_NAME, it) }
            // apply updates the in-memory values at once and writes to disk later, so the getters
            // below see the new token immediately.
            apply()
        }
    }

    fun getAuthToken(context: Context): String? {
        return getSharedPrefs(context).getString(KEY_AUTH_TOKEN, null)
    }

    fun getRefreshToken(context: Context): String? {
        return getSharedPrefs(context).getString(KEY_REFRESH_TOKEN, null)
    }

    fun isLoggedIn(context: Context): Boolean {
        // Only presence is checked; the token is never parsed or checked for expiry.
        return getAuthToken(context) != null
    }

    fun getUserEmail(context: Context): String? {
        return getSharedPrefs(context).getString(KEY_USER_EMAIL, null)
    }

    fun getUserName(context: Context): String? {
        return getSharedPrefs(context).getString(KEY_USER_NAME, null)
    }

    fun clearAuth(context: Context) {
        // clear removes every key in this preferences file, not only the five named above.
        getSharedPrefs(context).edit().clear().apply()
    }
}
