/*
 * Draws one playlist entry as a card in a lazy list row and wires up its open and remove
 * callbacks. Removing only records the content's id in the shared state, leaving confirmation and
 * deletion to whatever observes that state.
 */
package com.soltano.yunjika.ui.playlists

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.soltano.yunjika.models.ContentResource

/**
 * Renders individual content items in the list
 */
internal class PlaylistContentItem(
    private val items: List<ContentResource>,
    private val viewModel: PlaylistDetailViewModel,
    private val onContentClick: (String) -> Unit,
    private val contentToRemove: MutableState<Int?>
) {
    @Composable
    @Suppress("UnusedParameter", "UNUSED_PARAMETER")
    fun invoke(scope: LazyItemScope, index: Int) {
        val content = items[index]
        val isUserOwned = viewModel.isUserOwned()
        // The remember keys keep the same callback objects across recompositions until the content
        // or the click callback changes.
        ContentItemCard(
            content = content,
            isUserOwned = isUserOwned,
            onContentClick = remember(onContentClick, content) { ContentClickAction(onContentClick, content) },
            onRemoveClick = remember(content) { RemoveContentAction(content, contentToRemove) }
        )
    }
}
