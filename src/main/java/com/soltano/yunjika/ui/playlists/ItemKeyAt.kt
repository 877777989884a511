/*
 * Looks up an item by index and returns its key.
 */
package com.soltano.yunjika.ui.playlists

private class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    /**
     * The index must be a Number within the bounds of items.
     */
    override fun invoke(index: Any?): Any? = key(items[(index as Number).toInt()])
}
