/*
 * Drives the playlists screens opened from the home drawer. It covers the user's own list and
 * create, public search and popular, and a playlist's detail with edit, add, remove, delete and
 * clone. It also covers access to a playlist made private after the list was loaded. Changes are
 * checked on screen and, where they must persist, against the backend through api. One test calls
 * PlaylistsViewModel directly with overlapping loads, and asOtherUser logs in as the second seeded
 * user over plain OkHttp to change data outside the app.
 */
package com.soltano.yunjika

import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soltano.yunjika.models.PlaylistListResponse
import com.soltano.yunjika.network.NetworkResult
import com.soltano.yunjika.ui.playlists.PlaylistsViewModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PlaylistsTest : AppTest() {
    private fun openPlaylists() {
        signIn()
        launch()
        tag("home_menu").performClick()
        text("प्लेलिस्ट").performClick()
    }

    @Test
    fun myPlaylistsListAndANewOneAppearsAfterCreate() {
        openPlaylists()
        text("सकाळची भजने")
        tag("playlists_create").performClick()
        tag("playlist_name").performTextInput("नवी यादी")
        tag("playlist_save").performClick()
        text("नवी यादी")
    }

    @Test
    fun overlappingLoadsNeitherRepeatNorSkipAPage() {
        signIn()
        // While its first refresh is in flight, an append and another refresh are asked for
        val viewModel = PlaylistsViewModel(context)
        viewModel.loadMyPlaylists()
        viewModel.loadMyPlaylists(refresh = true)
        waitFor { !viewModel.uiState.isLoading }
        val mine = await<PlaylistListResponse> { api.getPlaylists(callback = it) } as NetworkResult.Success
        // The final list must equal the backend's own list in order, so no id is repeated or
        // missing.
        assertEquals(mine.data.data.playlists.map { it.id }, viewModel.uiState.myPlaylists.map { it.id })
        // The page counter ends at 2 after the single first page, so the overlapping calls did not
        // advance it more than once.
        assertEquals(2, viewModel.uiState.myPlaylistsPage)
    }

    @Test
    fun publicSearchNarrowsAndPopularLists() {
        openPlaylists()
        text("सार्वजनिक").performClick()
        text("वारी विशेष")
        tag("playlists_search").performTextInput("गडकिल्ले")
        tag("playlists_search_submit").performClick()
        gone("वारी विशेष")
        text("इतिहास संग्रह")
        text("लोकप्रिय").performClick()
        text("वारी विशेष")
    }

    @Test
    fun aPlaylistOpensWithItsContentsAndAContentOpensItsDetails() {
        openPlaylists()
        text("सकाळची भजने").performClick()
        text("सकाळचे भजन")
        text("अभंगवाणी").performClick()
        text("अभंगवाणी - युंजिका संग्रहातून.")
    }

    @Test
    fun ownerEditsAddsRemovesAndDeletes() {
        openPlaylists()
        text("सकाळची भजने").performClick()
        tag("playlist_edit").performClick()
        tag("playlist_name").performTextClearance()
        tag("playlist_name").performTextInput("पहाटेची भजने")
        tag("playlist_save").performClick()
        text("पहाटेची भजने")

        tag("playlist_add_content").performClick()
        // On the second page of contents, which the dialog loads at its list's end
        scrollTo("add_content_list", "संतवाणी प्रवचन")
        text("संतवाणी प्रवचन").performClick()
        text("कंटेंट प्लेलिस्टमध्ये जोडली गेली")
        scrollTo("playlist_contents", "संतवाणी प्रवचन")

        // The tag ends with a content id. After the confirm button is pressed, the content listed
        // earlier in the playlist must disappear.
        tag("remove_5").performClick()
        text("काढा").performClick()
        gone("अभंगवाणी")

        tag("playlist_delete").performClick()
        text("हटवा").performClick()
        text("माझ्या")
        gone("पहाटेची भजने")
        // Deleting on screen must also remove playlist 1 from the backend, which is checked
        // through the owner's own list.
        val mine = await<PlaylistListResponse> { api.getPlaylists(callback = it) } as NetworkResult.Success
        assertFalse(mine.data.data.playlists.any { it.id == 1 })
    }

    @Test
    fun anotherUsersPublicPlaylistIsClonedIntoMine() {
        openPlaylists()
        text("सार्वजनिक").performClick()
        text("वारी विशेष").performClick()
        // The clone is then opened from the user's own tab, where it must show the text naming the
        // playlist it was copied from.
        tag("playlist_clone").performClick()
        text("प्लेलिस्ट तुमच्या खात्यात सेव्ह केली गेली")
        back()
        text("सार्वजनिक")
        text("माझ्या").performClick()
        text("वारी विशेष").performClick()
        text("मूळ प्लेलिस्ट: वारी विशेष (राहुल पवार)")
    }

    @Test
    fun anotherUsersPrivatePlaylistShowsTheAccessText() {
        openPlaylists()
        text("सार्वजनिक").performClick()
        text("इतिहास संग्रह")
        // Its owner makes it private after the list was loaded
        asOtherUser("PATCH", "/playlists/4", """{"visibility":"private"}""")
        // The tap comes after the change, so the detail request meets a playlist that is now
        // private and owned by someone else.
        text("इतिहास संग्रह").performClick()
        text("तुम्हाला या प्लेलिस्टमध्ये प्रवेश नाही")
    }

    /** A call by the other seeded user, made outside the app. */
    private fun asOtherUser(method: String, path: String, json: String) {
        // A separate client is used so the call carries the other user's token and not the one
        // stored for the app.
        val client = OkHttpClient()
        val type = "application/json".toMediaType()
        val login = client.newCall(
            Request.Builder().url("${backend.url}/api/mobile/login")
                .post("""{"email":"rahul@example.com","password":"password456"}""".toRequestBody(type)).build()
        ).execute().body!!.string()
        // The access token is taken from the raw reply with a regex, so the login reply must hold
        // the access field as a plain quoted string.
        val token = Regex("\"access\":\"([^\"]+)\"").find(login)!!.groupValues[1]
        client.newCall(
            Request.Builder().url("${backend.url}/api/mobile$path").header("Authorization", "Bearer $token")
                .method(method, json.toRequestBody(type)).build()
        ).execute().close()
    }
}
