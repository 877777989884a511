/*
 * Turns an item-to-key lambda into an index-to-key function over a fixed list.
 */
package com.soltano.yunjika.ui.details

internal class ItemKey(
    val key: (Any?) -> Any,
    val items: List<Any?>
): Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
