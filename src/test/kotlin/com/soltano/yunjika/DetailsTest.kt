/*
 * Opens content by deep link into MainActivity and checks the details screen for text, video and
 * audio content, the add-to-playlist action and link handling. The audio tests go through the
 * AudioPlayerManager singleton. They initialise it with repeat toggled, press play on the screen,
 * then read the media item, the service start and the notification actions through Robolectric
 * shadows. Pause and stop are driven by calling AudioPlayerReceiver directly. Robolectric holds
 * the main looper still, so playUntil advances it in steps to let the player's state and position
 * change.
 */
package com.soltano.yunjika

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.media3.common.Player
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
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class DetailsTest : AppTest() {
    /**
     * Builds a custom-scheme link with the slug as the last path segment. The intent names
     * MainActivity explicitly, so it is delivered there without intent resolution.
     */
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
        loopPlayback()
        open("sakalche-bhajan")
        tag("audio_play_pause").performClick()
        waitFor { AudioPlayerManager.playerState.value.currentContent?.slug == "sakalche-bhajan" }
        val uri = AudioPlayerManager.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        // The media address is the path under the storage prefix, joined to the stub backend's
        // url.
        assertEquals("${backend.url}/storage/media/sample.wav", uri)
        // Pressing play must have started the service. nextStartedService hands back the queued
        // start and removes it from the shadow's queue.
        assertEquals(AudioPlayerService::class.java.name, shadowOf(application()).nextStartedService.component!!.className)
        assertTrue(AudioPlayerManager.player!!.playWhenReady)

        // Robolectric does not run a started service by itself, so the service is built and given
        // a start command here so that its notification is posted.
        Robolectric.buildService(AudioPlayerService::class.java).create().startCommand(0, 1)
        playUntil { AudioPlayerManager.playerState.value.isPlaying }
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Reads notification id 1 and waits until one of its actions carries the expected title.
        waitFor { notifications.getNotification(1).actions.any { it.title == "थांबवा" } }
        AudioPlayerReceiver().onReceive(context, Intent("com.soltano.yunjika.PAUSE"))
        assertFalse(AudioPlayerManager.player!!.playWhenReady)
        // The notification now offers play
        waitFor { notifications.getNotification(1).actions.any { it.title == "प्ले करा" } }
        AudioPlayerReceiver().onReceive(context, Intent("com.soltano.yunjika.STOP"))
        assertNull(AudioPlayerManager.playerState.value.currentContent)
        assertEquals(AudioPlayerService::class.java.name, shadowOf(application()).nextStoppedService.component!!.className)
    }

    @Test
    fun audioControlsSeekAndSetSpeedRepeatAndShuffle() {
        signIn()
        loopPlayback()
        open("sakalche-bhajan")
        tag("audio_play_pause").performClick()
        // Waiting for a known duration means the media is prepared before seeking. The second
        // press then pauses playback, so the position read after seeking stays at the set value.
        playUntil { AudioPlayerManager.playerState.value.duration > 0 }
        tag("audio_play_pause").performClick()
        val player = AudioPlayerManager.player!!
        // SetProgress is given 500 and the player's position is expected to be exactly 500L, so
        // the slider's value maps one to one onto milliseconds.
        tag("audio_seek").performSemanticsAction(SemanticsActions.SetProgress) { it(500f) }
        assertEquals(500L, player.currentPosition)
        tag("audio_speed").performClick()
        text("वेग: 1.25x")
        assertEquals(1.25f, player.playbackParameters.speed)
        // loopPlayback already toggled repeat once, so this press is the second step of the cycle
        // and lands on REPEAT_MODE_ALL.
        tag("audio_repeat").performClick()
        text("पुनरावृत्ती: सर्व")
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        tag("audio_shuffle").performClick()
        text("शफल: चालू")
        assertTrue(player.shuffleModeEnabled)
    }

    @Test
    fun audioPlaysOnWhenTheSystemRefusesItsForegroundService() {
        signIn()
        // As in the background, where the system refuses to start a foreground service
        val app = context
        // The manager gets a wrapper whose getApplicationContext returns a second wrapper, and
        // only that inner one throws from startForegroundService. The refusal is therefore met
        // only where the manager starts the service through its application context.
        AudioPlayerManager.initialize(object : ContextWrapper(app) {
            override fun getApplicationContext(): Context = object : ContextWrapper(app) {
                override fun startForegroundService(service: Intent?): ComponentName =
                    throw IllegalStateException("started from the background")
            }
        })
        // Repeat is toggled here directly because calling loopPlayback would initialise the
        // manager again with the plain context.
        AudioPlayerManager.toggleRepeatMode()
        open("sakalche-bhajan")
        tag("audio_play_pause").performClick()
        playUntil { AudioPlayerManager.playerState.value.isPlaying }
    }

    /** Repeats the one-second sample, so it is still playing whenever the test looks. */
    private fun loopPlayback() {
        AudioPlayerManager.initialize(context)
        AudioPlayerManager.toggleRepeatMode()
    }

    /** Lets the player's clock run, which Robolectric holds still, until the check passes. */
    private fun playUntil(check: () -> Boolean) = waitFor {
        // Each step moves the main looper's clock 50 ms ahead and runs whatever falls due, then
        // the check runs again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        check()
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
        // The cast fails the test if the backend call did not succeed. Playlist 1 is expected to
        // be the one chosen on screen by name.
        val playlist = await<PlaylistDetailResponse> { api.getPlaylistById(1, it) } as NetworkResult.Success
        assertTrue(playlist.data.data.contents.any { it.slug == "shivrayanchi-goshta" })
    }

    @Test
    fun bothLinkFormsOpenTheContentAndOtherHostsAreIgnored() {
        signIn()
        open("abhangvani")
        text("अभंगवाणी - युंजिका संग्रहातून.")
        // The https form of the link must open the details screen too. The next launch uses the
        // same path on a different host and must stay on the home feed.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://contenthub.example/share/content/nisargageet")).setClass(context, MainActivity::class.java))
        text("निसर्गगीत - युंजिका संग्रहातून.")
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/share/content/nisargageet")).setClass(context, MainActivity::class.java))
        text("प्रेरणादायी भाषण")
    }

    @Test
    fun aLinkWhileRunningArrivesThroughOnNewIntent() {
        signIn()
        // setup() takes the activity all the way to resumed, so the link sent next arrives through
        // onNewIntent and not at creation.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        text("प्रेरणादायी भाषण")
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("yunjika://content/nisargageet")))
        text("निसर्गगीत - युंजिका संग्रहातून.")
        // The activity is taken down here because it was built with Robolectric directly rather
        // than through launch().
        controller.pause().stop().destroy()
    }

    /**
     * Robolectric's shadowOf needs the Application type to reach its queues of started and stopped
     * services.
     */
    private fun application() = context as android.app.Application
}
