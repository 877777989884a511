/*
 * Adapts LazyListScope's index-based items call to a list of arbitrary objects. The key and
 * contentType lambdas are wrapped in classes that look up the item by index before calling them.
 */
package com.soltano.yunjika.ui.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ItemContentType(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>
): Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

internal fun androidx.compose.foundation.lazy.LazyListScope.items(
    items: List<Any?>,
    key: ((item: Any?) -> Any)? = null,
    contentType: ((item: Any?) -> Any?) = defaultItemContentType,
    itemContent: (@Composable LazyItemScope.(item: Any?) -> Unit)
) {
    // A key is passed only when one is given. Without it, Compose falls back to position-based
    // keys.
    items(
        count = items.size,
        key = if (key != null) ItemKey(key, items) else null,
        contentType = ItemContentType(contentType, items)
    ) {
        itemContent(this, items[it])
    }
}
