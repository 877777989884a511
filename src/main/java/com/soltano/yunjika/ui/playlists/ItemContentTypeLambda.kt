/*
 * Adapts an item-based content-type function into the index-based lookup a lazy list calls.
 */
package com.soltano.yunjika.ui.playlists

/**
 * LazyColumn content type by index
 */
class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
