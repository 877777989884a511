/*
 * Covers the rules under the screens. These are NetworkLayer's handling of server errors,
 * unparseable bodies, refused refreshes and cut connections; the home feed stopping at its last
 * page; the missing-playlist text; digit filtering in registration; and how AudioPlayerManager
 * turns a content's path into a media address. The network test points the app at a MockWebServer
 * through the server-url property and queues exact replies. Each request the layer makes can then
 * be read back in order with takeRequest.
 */
package com.soltano.yunjika

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soltano.yunjika.audio.AudioPlayerManager
import com.soltano.yunjika.models.BasicResponse
import com.soltano.yunjika.models.ContentResource
import com.soltano.yunjika.network.AuthManager
import com.soltano.yunjika.network.AuthStateManager
import com.soltano.yunjika.network.NetworkLayer
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.ui.auth.RegistrationViewModel
import com.soltano.yunjika.ui.home.HomeViewModel
import com.soltano.yunjika.ui.playlists.PlaylistDetailViewModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The rules and error paths the jobs rest on. */
@RunWith(AndroidJUnit4::class)
class RulesTest : AppTest() {
    @Test
    fun networkLayerErrorBranches() {
        MockWebServer().use { server ->
            System.setProperty("yunjika.server.url", server.url("/").toString().trimEnd('/'))
            val layer = NetworkLayer(context)
            fun get() = await<BasicResponse> { layer.get("/x", BasicResponse::class.java, it) }

            // A 500 with a non-JSON body must come back as an Error carrying the generic message,
            // not as an Exception.
            server.enqueue(MockResponse().setResponseCode(500).setBody("<html>down</html>"))
            assertEquals(
                "Oops! Something went wrong. Please try again later.",
                (get() as NetworkResult.Error).errorResponse?.message
            )

            // A 200 whose body cannot be parsed must come back as an Exception.
            server.enqueue(MockResponse().setBody("[not json"))
            assertTrue(get() is NetworkResult.Exception)

            // A refreshed token that the server still refuses signs the user out
            AuthManager.saveAuthToken(context, "old", "refresh-token")
            AuthStateManager.initialize(context)
            server.enqueue(MockResponse().setResponseCode(401))
            // Three replies are queued: the first call is refused, the refresh returns the access
            // token new, and the replayed call is refused again.
            server.enqueue(MockResponse().setBody("""{"success":true,"message":"","data":{"access":"new"}}"""))
            server.enqueue(MockResponse().setResponseCode(401))
            assertEquals(401, (get() as NetworkResult.Error).code)
            // The two requests from the earlier scenarios are taken off first, leaving this
            // scenario's three in order: old token, refresh token, new token.
            repeat(2) { server.takeRequest() }
            assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"))
            assertEquals("Bearer refresh-token", server.takeRequest().getHeader("Authorization"))
            assertEquals("Bearer new", server.takeRequest().getHeader("Authorization"))
            assertNull(AuthManager.getAuthToken(context))
            assertFalse(AuthStateManager.isAuthenticated.value)

            // A connection lost while a reply's body is read is reported; during a refresh it
            // signs the user out
            fun cut() = MockResponse().setBody("""{"success":true,"message":"${"x".repeat(4096)}"}""")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY)
            server.enqueue(cut())
            assertTrue(get() is NetworkResult.Exception)
            AuthManager.saveAuthToken(context, "old", "refresh-token")
            AuthStateManager.initialize(context)
            server.enqueue(MockResponse().setResponseCode(401))
            // This time the refresh reply is cut. The original 401 is returned and the user is
            // signed out.
            server.enqueue(cut())
            assertEquals(401, (get() as NetworkResult.Error).code)
            assertFalse(AuthStateManager.isAuthenticated.value)
        }
    }

    @Test
    fun homeFeedStopsAtTheLastPage() {
        val viewModel = HomeViewModel(context)
        // The first page holds 10 items and the second brings the total to 14. hasMorePages being
        // false afterwards means the second page was the last.
        waitFor { viewModel.uiState.contents.size == 10 }
        viewModel.onLoadMore()
        waitFor { viewModel.uiState.contents.size == 14 }
        assertFalse(viewModel.uiState.hasMorePages)
        // Another load-more after the last page must neither start loading nor add items.
        viewModel.onLoadMore()
        assertFalse(viewModel.uiState.isLoadingMore)
        assertEquals(14, viewModel.uiState.contents.size)
    }

    @Test
    fun playlistDetailGivesItsOwnTextForAMissingPlaylist() {
        signIn()
        // Uses an id the backend is expected not to have.
        val viewModel = PlaylistDetailViewModel(context, 999)
        waitFor { !viewModel.uiState.isLoading }
        assertEquals("प्लेलिस्ट सापडली नाही", viewModel.uiState.error)
    }

    @Test
    fun registrationKeepsOnlyDigitsInMobileAndPincode() {
        val viewModel = RegistrationViewModel(context)
        // Every non-digit is dropped and the result is cut to ten digits. "+91 98765-43210"
        // becomes 919876543210, which keeps 9198765432. The pincode keeps six digits, so 4110019
        // becomes 411001.
        viewModel.updateMobile("+91 98765-43210")
        viewModel.updatePincode("411 001 9")
        assertEquals("9198765432", viewModel.uiState.mobile)
        assertEquals("411001", viewModel.uiState.pincode)
    }

    @Test
    fun audioKeepsAnAbsoluteLinkAndResolvesAPathUnderStorage() {
        AudioPlayerManager.initialize(context)
        // Only the path field matters here; the second case replaces it with copy and keeps the
        // rest.
        val content = ContentResource(
            1, "t", "t", null, "audio", null, null, null, 1, "published", null,
            "https://cdn.example/a.mp3", null, "mr", "standard", "2026-01-01", null, null, emptyList()
        )
        // A path that is already a full address is used as given.
        AudioPlayerManager.prepareContent(content)
        assertEquals("https://cdn.example/a.mp3", AudioPlayerManager.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // A relative path is joined under the storage prefix of the backend's url.
        AudioPlayerManager.prepareContent(content.copy(path = "media/sample.wav"))
        assertEquals(
            "${backend.url}/storage/media/sample.wav",
            AudioPlayerManager.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        )
    }
}
