/*
 * Holds the profile screen's state as Compose snapshot state and changes it through callback-based
 * calls on the API service. Each action first sets a busy flag and clears old messages. Its
 * callback then resets the flag and writes one of two outcomes: the returned profile with a
 * success text, or an error text. That error text is the server's message, else the exception's
 * message, else a fixed fallback. Loading uses isLoading, while the four edit actions share
 * isUpdating and updateSuccess. The profile is fetched once on construction, and refresh repeats
 * that fetch.
 */
package com.soltano.yunjika.ui.profile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.soltano.yunjika.models.ProfileData
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService

import java.io.File

class ProfileViewModel(private val apiService: YunjikaApiService) : ViewModel() {
    
    /**
     * Stays null until a successful load, and is then replaced by the nested result.data.data
     * after a load, name change or picture change; a password change never touches it.
     */
    var profile by mutableStateOf<ProfileData?>(null)
        private set
    
    var isLoading by mutableStateOf(false)
        private set
    
    /**
     * Shared by the load and all edit actions, so whichever request fails last decides the message
     * shown.
     */
    var error by mutableStateOf<String?>(null)
        private set
    
    var isUpdating by mutableStateOf(false)
        private set
    
    /**
     * Only the edit actions set it, and loadProfile never clears it, so a success text can outlive
     * a later reload.
     */
    var updateSuccess by mutableStateOf<String?>(null)
        private set
    
    /**
     * Starts the first fetch as soon as the view model is built, so the screen can read isLoading
     * immediately.
     */
    init {
        loadProfile()
    }
    
    fun loadProfile() {
        isLoading = true
        // Clears any earlier error so a stale message is not shown while the new request runs.
        error = null
        
        apiService.getProfile { result ->
            isLoading = false
            when (result) {
                is NetworkResult.Success -> {
                    profile = result.data.data
                }
                is NetworkResult.Error -> {
                    // Prefers the server-supplied message; the fixed text is used only when the
                    // error body or its message is null.
                    error = result.errorResponse?.message ?: "प्रोफाइल लोड करण्यात अपयश"
                }
                is NetworkResult.Exception -> {
                    // Some exceptions carry no message, in which case the generic fallback text is
                    // shown.
                    error = result.e.message ?: "त्रुटी आली"
                }
            }
        }
    }
    
    fun updateName(name: String) {
        isUpdating = true
        error = null
        // Both messages are reset first so the UI only ever shows the outcome of the current
        // request.
        updateSuccess = null
        
        apiService.updateProfile(name) { result ->
            isUpdating = false
            when (result) {
                is NetworkResult.Success -> {
                    profile = result.data.data
                    updateSuccess = "नाव यशस्वीरित्या अपडेट केले"
                }
                is NetworkResult.Error -> {
                    error = result.errorResponse?.message ?: "प्रोफाइल अपडेट करण्यात अपयश"
                }
                is NetworkResult.Exception -> {
                    error = result.e.message ?: "त्रुटी आली"
                }
            }
        }
    }
    
    fun updatePassword(currentPassword: String, newPassword: String, confirmPassword: String) {
        isUpdating = true
        error = null
        updateSuccess = null
        
        apiService.updatePassword(currentPassword, newPassword, confirmPassword) { result ->
            isUpdating = false
            when (result) {
                is NetworkResult.Success -> {
                    // Only a message is set here; the response body is ignored and the profile
                    // stays as it was.
                    updateSuccess = "पासवर्ड यशस्वीरित्या बदलला"
                }
                is NetworkResult.Error -> {
                    error = result.errorResponse?.message ?: "पासवर्ड बदलण्यात अपयश"
                }
                is NetworkResult.Exception -> {
                    error = result.e.message ?: "त्रुटी आली"
                }
            }
        }
    }
    
    fun uploadProfilePicture(imageFile: File) {
        isUpdating = true
        error = null
        updateSuccess = null
        
        apiService.uploadProfilePicture(imageFile) { result ->
            isUpdating = false
            when (result) {
                is NetworkResult.Success -> {
                    // The server returns the changed profile, so no extra loadProfile call is
                    // needed to show the new picture.
                    profile = result.data.data
                    updateSuccess = "प्रोफाइल फोटो यशस्वीरित्या अपलोड केला"
                }
                is NetworkResult.Error -> {
                    error = result.errorResponse?.message ?: "फोटो अपलोड करण्यात अपयश"
                }
                is NetworkResult.Exception -> {
                    error = result.e.message ?: "त्रुटी आली"
                }
            }
        }
    }
    
    fun removeProfilePicture() {
        isUpdating = true
        error = null
        updateSuccess = null
        
        apiService.removeProfilePicture { result ->
            isUpdating = false
            when (result) {
                is NetworkResult.Success -> {
                    profile = result.data.data
                    updateSuccess = "प्रोफाइल फोटो काढला"
                }
                is NetworkResult.Error -> {
                    error = result.errorResponse?.message ?: "फोटो काढण्यात अपयश"
                }
                is NetworkResult.Exception -> {
                    error = result.e.message ?: "त्रुटी आली"
                }
            }
        }
    }
    
    /**
     * Clears both messages without touching the profile or either busy flag.
     */
    fun clearMessages() {
        error = null
        updateSuccess = null
    }
    
    /**
     * Behaves exactly like loadProfile: it drives isLoading, not isUpdating, and clears error.
     */
    fun refresh() {
        loadProfile()
    }
}
