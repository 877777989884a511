/*
 * Turns an item-to-key function into an index-to-key lookup over the given list.
 */
package com.soltano.yunjika.ui.playlists

/**
 * LazyColumn item key by index
 */
class ItemKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
