package com.soltano.yunjika

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soltano.yunjika.audio.AudioPlayerManager
import com.soltano.yunjika.audio.AudioPlayerReceiver
import com.soltano.yunjika.audio.AudioPlayerService
import com.soltano.yunjika.models.PlaylistDetailResponse
import com.soltano.yunjika.network.NetworkResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DetailsTest : AppTest() {
    private fun open(slug: String) =
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("yunjika://content/$slug")).setClass(context, MainActivity::class.java))

    @Test
    fun textContentShowsItsPartsAndTheAuthorOpensTheAuthorScreen() {
        signIn()
        open("shivrayanchi-goshta")
        text("शिवरायांची गोष्ट - युंजिका संग्रहातून.")
        text("विभाग: लेख")
        text("#इतिहास")
        tag("details_html")
        tag("details_author").performClick()
        text("गडकिल्ल्यांचा इतिहास")
    }

    @Test
    fun unknownSlugShowsTheServersErrorAndRetry() {
        signIn()
        open("no-such-content")
        text("कंटेंट सापडले नाही")
        tag("details_retry").performClick()
        text("कंटेंट सापडले नाही")
    }

    @Test
    fun audioPlaysThroughTheManagerAndTheReceiverControlsIt() {
        signIn()
        open("sakalche-bhajan")
        tag("audio_play_pause").performClick()
        waitFor { AudioPlayerManager.playerState.value.currentContent?.slug == "sakalche-bhajan" }
        val uri = AudioPlayerManager.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertEquals("${backend.url}/storage/media/sample.wav", uri)
        assertEquals(AudioPlayerService::class.java.name, shadowOf(application()).nextStartedService.component!!.className)
        assertTrue(AudioPlayerManager.player!!.playWhenReady)

        AudioPlayerReceiver().onReceive(context, Intent("com.soltano.yunjika.PAUSE"))
        assertFalse(AudioPlayerManager.player!!.playWhenReady)
        AudioPlayerReceiver().onReceive(context, Intent("com.soltano.yunjika.STOP"))
        assertNull(AudioPlayerManager.playerState.value.currentContent)
        assertEquals(AudioPlayerService::class.java.name, shadowOf(application()).nextStoppedService.component!!.className)
    }

    @Test
    fun videoContentShowsThePlayerView() {
        signIn()
        open("pandharichi-vari")
        tag("details_video")
    }

    @Test
    fun addingToMyPlaylistShowsTheSnackbarAndTheBackendHasIt() {
        signIn()
        open("shivrayanchi-goshta")
        tag("details_add_to_playlist").performClick()
        text("सकाळची भजने").performClick()
        text("कंटेंट प्लेलिस्टमध्ये जोडली गेली")
        val playlist = await<PlaylistDetailResponse> { api.getPlaylistById(1, it) } as NetworkResult.Success
        assertTrue(playlist.data.data.contents.any { it.slug == "shivrayanchi-goshta" })
    }

    @Test
    fun bothLinkFormsOpenTheContentAndOtherHostsAreIgnored() {
        signIn()
        open("abhangvani")
        text("अभंगवाणी - युंजिका संग्रहातून.")
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://contenthub.example/share/content/nisargageet")).setClass(context, MainActivity::class.java))
        text("निसर्गगीत - युंजिका संग्रहातून.")
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/share/content/nisargageet")).setClass(context, MainActivity::class.java))
        text("प्रेरणादायी भाषण")
    }

    @Test
    fun aLinkWhileRunningArrivesThroughOnNewIntent() {
        signIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        text("प्रेरणादायी भाषण")
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("yunjika://content/nisargageet")))
        text("निसर्गगीत - युंजिका संग्रहातून.")
        controller.pause().stop().destroy()
    }

    private fun application() = context as android.app.Application
}
