/*
 * Drives a login screen: login() checks the email and password locally, sends them through
 * YunjikaApiService and turns the callback's NetworkResult into uiState, which the screen reads as
 * Compose state. On success the tokens and user details go to AuthManager, and AuthStateManager is
 * told, before uiState is marked successful. logout() sets loading, then in its callback clears
 * the session and resets the user fields. Each update goes through copy, so any field a step does
 * not name keeps its earlier value.
 */
package com.soltano.yunjika.ui.auth

import android.content.Context
import android.util.Patterns
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.soltano.yunjika.models.LoginRequest
import com.soltano.yunjika.network.AuthManager
import com.soltano.yunjika.network.AuthStateManager
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService

class LoginViewModel(private val context: Context) : ViewModel() {
    private val apiService = YunjikaApiService(context)
    
    /**
     * Only this class can assign uiState, and because it is backed by mutableStateOf, each new
     * copy assigned here is seen by Compose readers.
     */
    var uiState by mutableStateOf(LoginUiState())
        private set
    
    fun login(email: String, password: String) {
        // Basic validation
        if (email.isBlank() || password.isBlank()) {
            // The blank check runs on the untrimmed values, so a field of only spaces stops here
            // and isLoading stays unchanged.
            uiState = uiState.copy(errorMessage = "Please fill in all fields")
            return
        }
        
        // Email validation
        if (!isValidEmail(email.trim())) {
            uiState = uiState.copy(errorMessage = "Please enter a valid email address")
            return
        }
        
        // Clearing errorMessage here stops an earlier failure from showing while the request is in
        // flight.
        uiState = uiState.copy(
            isLoading = true,
            errorMessage = null
        )
        
        val request = LoginRequest(
            email = email.trim(),
            password = password
        )
        
        apiService.login(request) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    val response = result.data
                    // A Success whose body has null data is handled as a failure and shows the
                    // server's message instead.
                    response.data?.let { authData ->
                        // Save tokens and user data
                        AuthManager.saveAuthToken(
                            context = context,
                            token = authData.access,
                            refreshToken = authData.refresh,
                            email = authData.user.email,
                            name = authData.user.name
                        )
                        
                        // Notify AuthStateManager of successful login
                        AuthStateManager.onLoginSuccess()
                        
                        uiState = uiState.copy(
                            isLoading = false,
                            isSuccess = true,
                            user = authData.user,
                            errorMessage = null
                        )
                    } ?: run {
                        uiState = uiState.copy(
                            isLoading = false,
                            errorMessage = response.message
                        )
                    }
                }
                
                is NetworkResult.Error -> {
                    // The fixed text is used when the error has no body or the body has no
                    // message.
                    uiState = uiState.copy(
                        isLoading = false,
                        errorMessage = result.errorResponse?.message ?: "Login failed. Please try again."
                    )
                }
                
                is NetworkResult.Exception -> {
                    uiState = uiState.copy(
                        isLoading = false,
                        errorMessage = "Network error. Please check your connection and try again."
                    )
                }
            }
        }
    }
    
    fun logout() {
        uiState = uiState.copy(isLoading = true)
        
        // The result is not read, so the local logout and the state reset happen even when the
        // server call fails.
        apiService.logout { result ->
            // Notify AuthStateManager of logout (regardless of API result)
            AuthStateManager.onLogout(context)
            
            uiState = uiState.copy(
                isLoading = false,
                isSuccess = false,
                user = null,
                errorMessage = null
            )
        }
    }
    
    fun clearError() {
        uiState = uiState.copy(errorMessage = null)
    }
    
    private fun isValidEmail(email: String): Boolean {
        // matches() requires the whole string to fit the Android platform pattern, not just part
        // of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
