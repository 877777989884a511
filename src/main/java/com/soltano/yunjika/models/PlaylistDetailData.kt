/*
 * Pairs one Playlist with a list of ContentResource items as payload.
 */
package com.soltano.yunjika.models

data class PlaylistDetailData(val playlist: Playlist, val contents: List<ContentResource>)
