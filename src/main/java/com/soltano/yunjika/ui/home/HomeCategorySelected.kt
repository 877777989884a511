/*
 * Forwards each chosen category to the view model's onCategorySelected, as a reusable callback
 * object.
 */
package com.soltano.yunjika.ui.home

import com.soltano.yunjika.models.Category

internal class HomeCategorySelected(
    private val viewModel: HomeViewModel,
) : (Category) -> Unit {
    override fun invoke(category: Category) = viewModel.onCategorySelected(category)
}
