/*
 * Callback object that asks the view model to clear its filters.
 */
package com.soltano.yunjika.ui.home

internal class HomeClearFilters(
    private val viewModel: HomeViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.clearFilters()
}
