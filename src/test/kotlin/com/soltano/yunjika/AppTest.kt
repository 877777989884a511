package com.soltano.yunjika

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.soltano.yunjika.audio.AudioPlayerManager
import com.soltano.yunjika.models.LoginRequest
import com.soltano.yunjika.network.AuthManager
import com.soltano.yunjika.network.AuthStateManager
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.network.YunjikaApiService
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import stubs.StubBackend

/**
 * Base of the app's tests: a fresh stub backend per test, the server-URL setting pointed at it,
 * nothing stored, and MainActivity started as the launcher (or a link) starts it.
 */
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    lateinit var backend: StubBackend
    private var scenario: ActivityScenario<MainActivity>? = null
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val api: YunjikaApiService by lazy { YunjikaApiService(context) }

    @Before
    fun startBackend() {
        backend = StubBackend().start()
        System.setProperty("yunjika.server.url", backend.url)
        AuthManager.clearAuth(context)
        AuthStateManager.initialize(context)
    }

    @After
    fun stopAll() {
        scenario?.close()
        AudioPlayerManager.release()
        backend.close()
        System.clearProperty("yunjika.server.url")
    }

    fun launch(intent: Intent? = null): ActivityScenario<MainActivity> =
        (scenario?.close()).let { _ -> if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent) }
            .also { scenario = it }

    /** Signs in through the app's own API client and stores the tokens as the login screen does. */
    fun signIn(email: String = "seema@example.com", password: String = "password123") {
        val data = (await<com.soltano.yunjika.models.AuthResponse> { api.login(LoginRequest(email, password), it) }
            as NetworkResult.Success).data.data!!
        AuthManager.saveAuthToken(context, data.access, data.refresh, data.user.email, data.user.name)
    }

    /** Runs an API call and idles the main looper until its callback has run. */
    fun <T> await(call: ((NetworkResult<T>) -> Unit) -> Unit): NetworkResult<T> {
        var result: NetworkResult<T>? = null
        call { result = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result ?: error("no reply")
    }

    /** Waits (running the main looper, where NetworkLayer posts its results) until the check passes. */
    fun waitFor(check: () -> Boolean) {
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idle()
            runCatching(check).getOrDefault(false)
        }
    }

    fun text(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        waitFor { compose.onAllNodes(androidx.compose.ui.test.hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
        return compose.onNodeWithText(text, substring)
    }

    fun tag(tag: String): SemanticsNodeInteraction {
        waitFor { compose.onAllNodes(androidx.compose.ui.test.hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }
        return compose.onNodeWithTag(tag)
    }

    /** Presses the top bar's back icon. */
    fun back() {
        val icon = androidx.compose.ui.test.hasContentDescription("मागे") or androidx.compose.ui.test.hasContentDescription("Back")
        waitFor { compose.onAllNodes(icon).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(icon)[0].performClick()
    }

    /** Scrolls the tagged list until an item with the text is shown (waiting for it to arrive). */
    fun scrollTo(list: String, text: String) = waitFor {
        compose.onNodeWithTag(list).performScrollToNode(androidx.compose.ui.test.hasText(text, substring = true))
        true
    }

    fun gone(text: String) = waitFor {
        compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isEmpty()
    }
}
