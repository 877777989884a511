/*
 * Runs API client calls directly against the stub backend started by AppTest and checks that each
 * reaches its endpoint and parses the reply. Every call goes through await, which idles the main
 * looper until the callback fires, and ok then unwraps a success. The account test depends on
 * order. It checks an OTP failure before signing in, then uses the session for a batch add, a
 * token refresh and logout, and finally checks that the old session is refused.
 */
package com.soltano.yunjika

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soltano.yunjika.models.AddContentsBatchRequest
import com.soltano.yunjika.models.BasicResponse
import com.soltano.yunjika.models.CategoryDetailResponse
import com.soltano.yunjika.models.ContentListResponse
import com.soltano.yunjika.models.HashtagDetailResponse
import com.soltano.yunjika.models.HashtagListResponse
import com.soltano.yunjika.models.MeResponse
import com.soltano.yunjika.models.PlaylistActionResponse
import com.soltano.yunjika.models.PlaylistDetailResponse
import com.soltano.yunjika.models.ShareLinkResponse
import com.soltano.yunjika.models.TokenRefreshResponse
import com.soltano.yunjika.models.VerifyOtpRequest
import com.soltano.yunjika.network.AuthManager
import com.soltano.yunjika.network.NetworkResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The API client's calls that no screen makes, each against the stub backend. */
@RunWith(AndroidJUnit4::class)
class ApiClientTest : AppTest() {
    /**
     * Casts to Success, so any Error reply fails the test with a ClassCastException rather than an
     * assertion message.
     */
    private fun <T> ok(call: ((NetworkResult<T>) -> Unit) -> Unit): T = (await(call) as NetworkResult.Success).data

    @Test
    fun libraryCallsReachTheirEndpoints() {
        val featured = ok<ContentListResponse> { api.getFeaturedContents(it) }.data.contents
        assertEquals(setOf("dnyaneshwari-ovi", "sakalche-bhajan", "preranadayi-bhashan"), featured.map { it.slug }.toSet())

        val byHashtag = ok<ContentListResponse> { api.getContentsByHashtag("itihas", callback = it) }.data
        assertEquals(listOf("shivrayanchi-goshta", "gadkille-itihas"), byHashtag.contents.map { it.slug })

        assertEquals(6, ok<HashtagListResponse> { api.getHashtags(it) }.data.hashtags.size)
        assertEquals("bhakti", ok<HashtagListResponse> { api.getPopularHashtags(it) }.data.hashtags.first().slug)
        assertEquals("संत", ok<HashtagDetailResponse> { api.getHashtagBySlug("sant", it) }.data.name)
        assertEquals("प्रवचन", ok<CategoryDetailResponse> { api.getCategoryById(2, it) }.data.displayName)

        // The campaign is expected back as a query parameter on the share URL, alongside a deep
        // link on the app's own scheme.
        val share = ok<ShareLinkResponse> { api.getShareLink("abhangvani", campaign = "diwali", callback = it) }.data
        assertEquals("https://contenthub.example/share/content/abhangvani?campaign=diwali", share.shareUrl)
        assertEquals("yunjika://content/abhangvani", share.deepLink)

        // Expects four items in total, each with author id 1.
        val byAuthor = ok<ContentListResponse> { api.getContentsByAuthor(1, 1, it) }.data
        assertEquals(4, byAuthor.pagination.total)
        assertTrue(byAuthor.contents.all { it.author?.id == 1 })
    }

    @Test
    fun accountCallsReachTheirEndpoints() {
        // Runs before signIn; the wrong code must come back as an Error carrying the backend's
        // message.
        val otp = await<BasicResponse> { api.verifyOtp(VerifyOtpRequest("seema@example.com", "000000"), it) }
        assertEquals("OTP चुकीचा आहे", (otp as NetworkResult.Error).errorResponse?.message)

        signIn()
        assertEquals("seema@example.com", ok<MeResponse> { api.getCurrentUser(it) }.data!!.user.email)

        // The test expects playlist 1 to hold 2 and 5 already, so only 3 and 4 are new: the
        // message counts 2 added, and the list keeps its order with the new ones appended, giving
        // 2, 5, 3, 4.
        val batch = ok<PlaylistActionResponse> { api.addContentsBatch(1, AddContentsBatchRequest(listOf(2, 3, 4)), it) }
        assertEquals("2 कंटेंट जोडले", batch.message)
        val contents = ok<PlaylistDetailResponse> { api.getPlaylistById(1, it) }.data.contents.map { it.id }
        assertEquals(listOf(2, 5, 3, 4), contents)

        val refreshed = ok<TokenRefreshResponse> { api.refreshToken(it) }.data!!.access
        // Stores the new access token so the logout below is sent with it.
        AuthManager.saveAuthToken(context, refreshed)

        ok<BasicResponse> { api.logout(it) }
        // The logged-out session's tokens no longer work, so the refresh-and-replay signs out
        val me = await<MeResponse> { api.getCurrentUser(it) }
        // The refused session must reach the callback as an Error with code 401.
        assertEquals(401, (me as NetworkResult.Error).code)
    }
}
