/*
 * Turns a remove tap into a pending request by storing the content's id in shared state.
 */
package com.soltano.yunjika.ui.playlists

import androidx.compose.runtime.MutableState

import com.soltano.yunjika.models.ContentResource

/**
 * Handles remove content request
 */
internal class RemoveContentAction(
    private val content: ContentResource,
    private val contentToRemove: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        // Overwrites any id that is already pending.
        contentToRemove.value = content.id
    }
}
