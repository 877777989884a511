/*
 * Holds the registration form's state as one Compose-observed RegistrationUiState and moves it
 * through field edits, local validation and a server call. Each update function swaps in a copy
 * with the new value and drops only that field's error, so a message clears once its field is
 * edited. register wipes old errors, checks every field and stops with field messages if any fail;
 * otherwise it sets loading, sends a trimmed RegisterRequest, and the API callback writes success,
 * server messages or a network error back into the state.
 */
package com.soltano.yunjika.ui.auth

import android.content.Context
import android.util.Patterns
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.soltano.yunjika.models.RegisterRequest
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService

class RegistrationViewModel(
    private val context: Context
) : ViewModel() {

    private val apiService = YunjikaApiService(context)

    /**
     * Only this class assigns the state; every change replaces the whole object with a copy, which
     * is what lets the screen observe and recompose.
     */
    var uiState by mutableStateOf(RegistrationUiState())
        private set

    fun updateFullName(value: String) {
        uiState = uiState.copy(
            fullName = value,
            fieldErrors = uiState.fieldErrors - "fullName"
        )
    }

    fun updateEmail(value: String) {
        uiState = uiState.copy(
            email = value,
            fieldErrors = uiState.fieldErrors - "email"
        )
    }

    fun updatePassword(value: String) {
        uiState = uiState.copy(
            password = value,
            fieldErrors = uiState.fieldErrors - "password"
        )
    }

    fun updateMobile(value: String) {
        // Keeps digits only, capped at ten: typing "98765-43210x" leaves "9876543210".
        val filtered = value.filter { it.isDigit() }.take(10)
        uiState = uiState.copy(
            mobile = filtered,
            fieldErrors = uiState.fieldErrors - "mobile"
        )
    }

    fun updateCity(value: String) {
        uiState = uiState.copy(
            city = value,
            fieldErrors = uiState.fieldErrors - "city"
        )
    }

    fun updatePincode(value: String) {
        // Same digit filter as mobile but capped at six, so "411 0012" becomes "411001".
        val filtered = value.filter { it.isDigit() }.take(6)
        uiState = uiState.copy(
            pincode = filtered,
            fieldErrors = uiState.fieldErrors - "pincode"
        )
    }

    fun updateDayitwa(value: String) {
        uiState = uiState.copy(
            dayitwa = value,
            fieldErrors = uiState.fieldErrors - "dayitwa"
        )
    }

    fun updateZilla(value: String) {
        uiState = uiState.copy(
            zilla = value,
            fieldErrors = uiState.fieldErrors - "zilla"
        )
    }

    fun updatePrant(value: String) {
        uiState = uiState.copy(
            prant = value,
            fieldErrors = uiState.fieldErrors - "prant"
        )
    }

    fun register() {
        // Starts each attempt with no banner and no field messages, so only errors from this
        // attempt are shown.
        uiState = uiState.copy(error = null, fieldErrors = emptyMap())

        val localErrors = mutableMapOf<String, String>()

        // Collapses runs of whitespace so "  Ram   Patil " becomes "Ram Patil", which splits into
        // two parts and passes; "Ram" alone gives one part and fails.
        val normalizedFullName = uiState.fullName.trim().replace(Regex("\\s+"), " ")
        if (normalizedFullName.isBlank()) {
            localErrors["fullName"] = "पूर्ण नाव आवश्यक आहे"
        } else {
            val parts = normalizedFullName.split(" ").filter { part -> part.isNotBlank() }
            if (parts.size < 2) {
                localErrors["fullName"] = "कृपया पूर्ण नाव प्रविष्ट करा (पहिले नाव आणि आडनाव)"
            }
        }

        if (uiState.email.isBlank()) {
            localErrors["email"] = "ईमेल आवश्यक आहे"
        } else if (!isValidEmail(uiState.email)) {
            localErrors["email"] = "वैध ईमेल पत्ता प्रविष्ट करा"
        }

        // isBlank makes a password of only spaces count as missing; the value is never trimmed, so
        // spaces count toward the eight-character minimum.
        if (uiState.password.isBlank()) {
            localErrors["password"] = "पासवर्ड आवश्यक आहे"
        } else if (uiState.password.length < 8) {
            localErrors["password"] = "पासवर्ड किमान ८ अक्षरांचा असावा"
        }

        if (uiState.mobile.isBlank()) {
            localErrors["mobile"] = "मोबाईल नंबर आवश्यक आहे"
        } else if (uiState.mobile.length != 10) {
            localErrors["mobile"] = "मोबाईल नंबर १० अंकांचा असावा"
        }

        if (uiState.city.isBlank()) {
            localErrors["city"] = "शहर आवश्यक आहे"
        }

        if (uiState.pincode.isBlank()) {
            localErrors["pincode"] = "पिनकोड आवश्यक आहे"
        } else if (uiState.pincode.length != 6) {
            localErrors["pincode"] = "पिनकोड ६ अंकांचा असावा"
        }

        if (uiState.dayitwa.isBlank()) {
            localErrors["dayitwa"] = "दायित्व आवश्यक आहे"
        }

        if (uiState.zilla.isBlank()) {
            localErrors["zilla"] = "जिल्हा आवश्यक आहे"
        }

        if (uiState.prant.isBlank()) {
            localErrors["prant"] = "प्रांत आवश्यक आहे"
        }

        // Every field is checked before this point, so all failing fields get messages at once and
        // no request is sent.
        if (localErrors.isNotEmpty()) {
            uiState = uiState.copy(fieldErrors = localErrors)
            return
        }

        uiState = uiState.copy(isLoading = true)

        // Text fields are sent trimmed and the name gets the same whitespace collapsing as the
        // check above; password, mobile and pincode go as stored.
        val request = RegisterRequest(
            fullName = uiState.fullName.trim().replace(Regex("\\s+"), " "),
            email = uiState.email.trim(),
            password = uiState.password,
            mobile = uiState.mobile,
            city = uiState.city.trim(),
            pincode = uiState.pincode,
            dayitwa = uiState.dayitwa.trim(),
            zilla = uiState.zilla.trim(),
            prant = uiState.prant.trim()
        )

        // isLoading stays true until one of the three result branches below clears it.
        apiService.register(request) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    uiState = uiState.copy(isLoading = false, isSuccess = true, error = null)
                }

                is NetworkResult.Error -> {
                    // Server field names are mapped to the form's keys; each field shows its first message
                    val fieldErrors = result.errorResponse?.errors?.mapKeys { entry ->
                        when (entry.key) {
                            "full_name" -> "fullName"
                            else -> entry.key
                        }
                    }?.mapValues { entry -> entry.value.firstOrNull() ?: "Invalid value" } ?: emptyMap()

                    // With no per-field errors from the server, the current map is kept, which is
                    // empty after the reset above unless changed meanwhile; the banner falls back
                    // to a fixed message when the server sends none.
                    uiState = uiState.copy(
                        isLoading = false,
                        error = result.errorResponse?.message ?: "नोंदणी अयशस्वी. कृपया पुन्हा प्रयत्न करा.",
                        fieldErrors = if (fieldErrors.isEmpty()) uiState.fieldErrors else fieldErrors
                    )
                }

                is NetworkResult.Exception -> {
                    // Field messages are left as they are; only the banner and loading flag
                    // change.
                    uiState = uiState.copy(
                        isLoading = false,
                        error = "नेटवर्क त्रुटी. कृपया आपले कनेक्शन तपासा आणि पुन्हा प्रयत्न करा."
                    )
                }
            }
        }
    }

    /**
     * Clears the banner only; field messages stay until their fields are edited or register runs
     * again.
     */
    fun clearError() {
        uiState = uiState.copy(error = null)
    }

    /**
     * Uses Android's built-in email pattern, which must match the whole string.
     */
    private fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
