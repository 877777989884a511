/*
 * Looks up an item by index and returns its content type.
 */
package com.soltano.yunjika.ui.playlists

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    /**
     * The index must be a Number within the bounds of items.
     */
    override fun invoke(index: Any?): Any? = contentType(items[(index as Number).toInt()])
}
