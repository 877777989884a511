package com.soltano.yunjika.ui.home

/**
 * Retry action bound to the given view model; invoking it calls retry().
 */
internal class HomeRetryReference(
    private val viewModel: HomeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.retry()
    }
}
