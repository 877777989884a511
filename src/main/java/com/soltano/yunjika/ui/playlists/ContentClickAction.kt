/*
 * Wraps a content item and a click callback, so that invoking it opens that item by passing its
 * slug.
 */
package com.soltano.yunjika.ui.playlists

import com.soltano.yunjika.models.ContentResource

/**
 * Handles content item click
 */
internal class ContentClickAction(
    private val onContentClick: (String) -> Unit,
    private val content: ContentResource
) : () -> Unit {
    override fun invoke() {
        onContentClick(content.slug)
    }
}
