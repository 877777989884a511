/*
 * Checks the home feed of MainActivity after a signed-in launch. The tests cover paging at the
 * list's end, search and its clear action, a category chip, recovery after the backend goes down,
 * each drawer entry, sign-out and the about screen. All input goes through tagged nodes or visible
 * text.
 */
package com.soltano.yunjika

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soltano.yunjika.network.AuthManager
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import stubs.StubBackend

@RunWith(AndroidJUnit4::class)
class HomeTest : AppTest() {
    @Test
    fun feedListsContentsAndLoadsTheNextPageAtTheEnd() {
        signIn()
        launch()
        text("प्रेरणादायी भाषण")
        text("व्हिडिओ", substring = false)
        // Index 9 is the last of the ten items on page one. Reaching it first asks for the next
        // page, so that index 13 exists by the following scroll.
        tag("home_list").performScrollToIndex(9)
        // Page 2 holds the oldest contents
        tag("home_list").performScrollToIndex(13)
        text("ज्ञानेश्वरीतील ओवी").assertIsDisplayed()
    }

    @Test
    fun searchNarrowsAndClearRestores() {
        signIn()
        launch()
        text("प्रेरणादायी भाषण")
        tag("home_search").performTextInput("आरती")
        tag("home_search_submit").performClick()
        gone("प्रेरणादायी भाषण")
        text("गणेशोत्सव आरती")
        text("फिल्टर साफ करा").performClick()
        gone("फिल्टर साफ करा")
        // The list is scrolled back to the top so that the first item is in the tree before it is
        // looked for.
        tag("home_list").performScrollToIndex(0)
        text("प्रेरणादायी भाषण")
    }

    @Test
    fun categoryChipNarrowsTheFeed() {
        signIn()
        launch()
        text("प्रेरणादायी भाषण")
        text("लेख", substring = false)
        // The same text can appear on more than one node, so the first node that also has a click
        // action is clicked as the chip.
        compose.onAllNodes(androidx.compose.ui.test.hasText("लेख") and androidx.compose.ui.test.hasClickAction())[0].performClick()
        gone("प्रेरणादायी भाषण")
        text("मराठी भाषा दिन")
    }

    @Test
    fun backendDownShowsErrorAndRetryLoadsOnceItIsUp() {
        signIn()
        backend.close()
        launch()
        tag("home_retry")
        // A new backend is started and the server-url property is set to its url, so that retry
        // reaches it.
        backend = StubBackend().start()
        System.setProperty("yunjika.server.url", backend.url)
        tag("home_retry").performClick()
        text("प्रेरणादायी भाषण")
    }

    @Test
    fun drawerOpensEachScreen() {
        signIn()
        launch()
        tag("home_menu").performClick()
        text("seema@example.com")
        val screens = listOf(
            "प्लेलिस्ट" to "माझ्या",
            "वक्ते/गीतकार/गायक" to "लोकप्रिय",
            "माझे प्रोफाइल" to "9876543210",
        )
        for ((entry, shown) in screens) {
            // After each screen the test goes back and opens the drawer again, because the next
            // entry is only reachable from the open drawer.
            text(entry).performClick()
            text(shown, substring = true)
            back()
            tag("home_menu").performClick()
        }
    }

    @Test
    fun signOutReturnsToLoginAndALaterStartOpensOnLogin() {
        signIn()
        launch()
        tag("home_menu").performClick()
        text("साइन आउट").performClick()
        tag("login_email")
        assertNull(AuthManager.getAuthToken(context))
        // A second launch with no stored token must open on login.
        launch()
        tag("login_email")
    }

    @Test
    fun aboutOpensAndGoesBack() {
        signIn()
        launch()
        tag("home_menu").performClick()
        text("अ‍ॅपविषयी").performClick()
        text("युंजिका हे मराठी कंटेंटचे ग्रंथालय आहे", substring = true)
        back()
        text("प्रेरणादायी भाषण")
    }
}
