package com.soltano.yunjika.ui.playlists

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that requests more playlists when one of the last three items is reached
 */
class LoadMoreTrigger(
    private val playlists: List<*>,
    private val hasMore: Boolean,
    private val isLoadingMore: Boolean,
    private val onLoadMore: () -> Unit
) : FlowCollector<Int?> {
    /**
     * Flags and the list are captured when the trigger is built, so a new trigger is needed
     * whenever they change.
     */
    override suspend fun emit(value: Int?) {
        if (value != null) {
            val totalItems = playlists.size
            // With 20 items, index 17 or higher asks for more. With fewer than 3 items, any index
            // does.
            if (value >= totalItems - 3 && hasMore && !isLoadingMore) {
                onLoadMore()
            }
        }
    }
}
