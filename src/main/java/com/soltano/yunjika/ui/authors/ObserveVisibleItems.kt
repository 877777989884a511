package com.soltano.yunjika.ui.authors

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

// Loads the next page once the last visible item comes within three items of the end of the list.
internal suspend fun observeVisibleItems(
    listState: LazyListState,
    viewModel: AuthorsViewModel
) {
    // Null while nothing is laid out. snapshotFlow emits only when this index changes, so holding
    // one position does not repeat loadAuthors.
    snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
        .collect { lastIndex ->
            if (lastIndex != null && lastIndex >= viewModel.authors.size - 3) {
                viewModel.loadAuthors()
            }
        }
}
