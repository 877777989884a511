package com.soltano.yunjika.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * BroadcastReceiver to handle playback control actions
 */
class AudioPlayerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Actions are matched by exact string; any other action is ignored.
        when (intent.action) {
            "com.soltano.yunjika.PLAY" -> AudioPlayerManager.play()
            "com.soltano.yunjika.PAUSE" -> AudioPlayerManager.pause()
            "com.soltano.yunjika.STOP" -> {
                AudioPlayerManager.stop()
                // Stop the service as well
                val serviceIntent = Intent(context, AudioPlayerService::class.java)
                // The manager's stop leaves the service running, so it is stopped here too.
                context.stopService(serviceIntent)
            }
            "com.soltano.yunjika.SKIP_TO_NEXT" -> {
                // Skip forward 10 seconds for audio
                AudioPlayerManager.seekForward(10000)
            }
            "com.soltano.yunjika.SKIP_TO_PREVIOUS" -> {
                // Skip backward 10 seconds for audio
                AudioPlayerManager.seekBackward(10000)
            }
        }
    }
}
