/*
 * Checks the app's start: signed out, it opens the login form; backing out of login shows the
 * guest home, where the drawer's sign-in entry and the playlist entry both lead back to login;
 * with a token stored before launch, it opens home with a GiantsOrange status bar.
 */
package com.soltano.yunjika

import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soltano.yunjika.ui.theme.GiantsOrange
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest : AppTest() {
    @Test
    fun signedOutStartOpensLogin() {
        launch()
        tag("login_email")
        tag("login_submit")
    }

    @Test
    fun signedOutBackFromLoginOpensHomeAsGuestWhoseGuardsLeadToLogin() {
        launch()
        tag("login_email")
        back()
        text("प्रेरणादायी भाषण")
        tag("home_menu").performClick()
        tag("drawer_sign_in").performClick()
        tag("login_email")
        back()
        tag("home_menu").performClick()
        text("प्लेलिस्ट").performClick()
        tag("login_email")
        back()
        text("प्रेरणादायी भाषण")
    }

    @Test
    fun storedTokenOpensHomeWithThemedSystemBars() {
        signIn()
        val scenario = launch()
        text("प्रेरणादायी भाषण")
        // toArgb turns the Compose colour into the packed ARGB Int that Window.statusBarColor
        // holds, so both sides compare as Int.
        scenario.onActivity { assertEquals(GiantsOrange.toArgb(), it.window.statusBarColor) }
    }
}
