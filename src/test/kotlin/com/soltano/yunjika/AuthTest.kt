/*
 * Drives the login and registration screens of MainActivity through tagged nodes, then checks both
 * what is shown and what AuthManager and the stub backend hold afterwards. The helpers login and
 * fillRegistration type into the form fields in order and leave submitting to the caller or do it
 * themselves. Backend state is checked by calling api directly through await, so the test can
 * confirm whether a registration reached the server. The last two tests store tokens in
 * AuthManager before launch, so the profile screen's first call meets an access token the backend
 * refuses.
 */
package com.soltano.yunjika

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soltano.yunjika.models.AuthResponse
import com.soltano.yunjika.models.LoginRequest
import com.soltano.yunjika.network.AuthManager
import com.soltano.yunjika.network.NetworkResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class AuthTest : AppTest() {
    /**
     * Types both fields and then submits. Every test that signs in through the screen depends on
     * these three tags.
     */
    private fun login(email: String, password: String) {
        tag("login_email").performTextInput(email)
        tag("login_password").performTextInput(password)
        tag("login_submit").performClick()
    }

    @Test
    fun rightPasswordStoresTokensAndOpensHome() {
        launch()
        login("seema@example.com", "password123")
        text("प्रेरणादायी भाषण")
        assertNotNull(AuthManager.getAuthToken(context))
        assertNotNull(AuthManager.getRefreshToken(context))
        assertEquals("सीमा देशमुख", AuthManager.getUserName(context))
        // Neither the password nor the issued tokens reach the device log
        val log = ShadowLog.getLogs().joinToString("\n") { it.msg }
        // Both tokens are read after the assertNotNull checks above, so the !! here cannot fail
        // unless those checks already did.
        for (secret in listOf("password123", AuthManager.getAuthToken(context)!!, AuthManager.getRefreshToken(context)!!)) {
            assertFalse(secret in log)
        }
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        launch()
        login("seema@example.com", "wrong-password")
        text("ईमेल किंवा पासवर्ड चुकीचा आहे")
        assertNull(AuthManager.getAuthToken(context))
    }

    @Test
    fun blankFieldsAndBadEmailAreRefusedBeforeSending() {
        launch()
        // Submits with both fields empty before anything is typed, so the blank-field message is
        // checked first and the email-format message second.
        tag("login_submit").performClick()
        text("Please fill in all fields")
        login("not-an-email", "secret")
        text("Please enter a valid email address")
    }

    private fun fillRegistration(email: String, fullName: String = "अमित कुलकर्णी") {
        tag("reg_fullName").performTextInput(fullName)
        tag("reg_email").performTextInput(email)
        tag("reg_password").performTextInput("password789")
        tag("reg_mobile").performTextInput("9988776655")
        tag("reg_city").performTextInput("सातारा")
        tag("reg_pincode").performTextInput("415001")
        tag("reg_dayitwa").performTextInput("सदस्य")
        tag("reg_zilla").performTextInput("सातारा")
        // The last field may sit below the visible part of the form, so it is scrolled into view
        // before text is entered; the fields above it are typed without scrolling.
        tag("reg_prant").performScrollTo().performTextInput("पश्चिम महाराष्ट्र")
    }

    @Test
    fun validRegistrationReachesSuccessAndItsButtonOpensLogin() {
        launch()
        tag("login_register").performClick()
        fillRegistration("amit@example.com")
        tag("reg_submit").performScrollTo().performClick()
        tag("reg_success_login").performClick()
        tag("login_email").assertIsDisplayed()
        // The new account is on the backend: its password now signs in
        val result = await<AuthResponse> { api.login(LoginRequest("amit@example.com", "password789"), it) }
        assertTrue(result is NetworkResult.Success)
    }

    @Test
    fun invalidFieldsShowTheirErrorsAndSendNothing() {
        launch()
        tag("login_register").performClick()
        // A one-word name and an address with no domain are given together, so a single submit
        // must show both field errors at once.
        fillRegistration("amit@", fullName = "अमित")
        tag("reg_submit").performScrollTo().performClick()
        text("कृपया पूर्ण नाव प्रविष्ट करा (पहिले नाव आणि आडनाव)")
        text("वैध ईमेल पत्ता प्रविष्ट करा")
        // Nothing reached the backend: the address is still free there
        val result = await<AuthResponse> { api.login(LoginRequest("amit@", "password789"), it) }
        // The cast throws if this login succeeded, which would mean the account had been created.
        // The test expects status 422 for the unknown address.
        assertEquals(422, (result as NetworkResult.Error).code)
    }

    @Test
    fun takenEmailShowsTheServersFieldError() {
        launch()
        tag("login_register").performClick()
        // Reuses the seeded account's address, which passes the screen's own checks, so the error
        // text can only come from the server's reply.
        fillRegistration("seema@example.com")
        tag("reg_submit").performScrollTo().performClick()
        text("हा ईमेल आधीच नोंदणीकृत आहे")
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallReplayed() {
        signIn()
        val refresh = AuthManager.getRefreshToken(context)
        // Keeps the real refresh token and replaces only the access token, so the profile call is
        // refused once and can only succeed through a refresh and a replay.
        AuthManager.saveAuthToken(context, "expired-access-token", refresh)
        launch()
        tag("home_menu").performClick()
        text("माझे प्रोफाइल").performClick()
        // The phone number appears only if the replayed profile call returned data.
        text("9876543210")
        assertTrue(AuthManager.getAuthToken(context) != "expired-access-token")
    }

    @Test
    fun failedRefreshSignsOutAndReturnsToLogin() {
        // Stores both tokens and the user's address and name with no signIn, so the app starts as
        // signed in while neither token is valid on the backend.
        AuthManager.saveAuthToken(context, "expired-access-token", "unknown-refresh-token", "seema@example.com", "सीमा देशमुख")
        launch()
        // The profile's call gets a 401, the refresh is refused, and the app signs out
        tag("home_menu").performClick()
        text("माझे प्रोफाइल").performClick()
        tag("login_email")
        assertNull(AuthManager.getAuthToken(context))
        // The toast is checked last, inside waitFor, so the check can pass even if the toast is
        // posted after the screen has already switched to login.
        waitFor { ShadowToast.getTextOfLatestToast() == "सत्र संपले. कृपया पुन्हा लॉगिन करा." }
    }
}
