/*
 * Passes each changed search text straight to the view model.
 */
package com.soltano.yunjika.ui.home

internal class HomeSearchQueryChange(private val viewModel: HomeViewModel) : (String) -> Unit {
    override fun invoke(query: String) = viewModel.onSearchQueryChange(query)
}
