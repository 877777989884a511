/*
 * Callback object telling the view model that the search was submitted.
 */
package com.soltano.yunjika.ui.home

internal class HomeSearchSubmit(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() = viewModel.onSearchSubmit()
}
