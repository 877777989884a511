/*
 * Releases the given ExoPlayer when this composable leaves the composition. The Unit key stops
 * recomposition from restarting the effect.
 */
package com.soltano.yunjika.ui.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.media3.exoplayer.ExoPlayer

@Composable
fun ReleasePlayerOnDispose(
    exoPlayer: ExoPlayer
) {
    DisposableEffect(Unit) {
        onDispose {
            exoPlayer.release()
        }
    }
}
