package com.soltano.yunjika.ui.home

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreCollector(
    private val viewModel: HomeViewModel,
    private val latestUiState: State<HomeUiState>,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // Read on each emission so the check sees current state, not state captured when
        // collection began.
        val state = latestUiState.value
        // Request the next page once the reported index is within two items of the end.
        if (
            value != null &&
            state.contents.isNotEmpty() &&
            value >= state.contents.size - 2 &&
            state.hasMorePages &&
            !state.isLoading &&
            !state.isLoadingMore
        ) {
            // Loading flags block repeat requests while a load is already running.
            viewModel.onLoadMore()
        }
    }
}
