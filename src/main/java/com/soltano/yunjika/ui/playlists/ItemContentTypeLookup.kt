/*
 * Turns a per-item content-type function into a lookup by list index; an out-of-range index
 * throws.
 */
package com.soltano.yunjika.ui.playlists

internal class ItemContentTypeLookup(val contentType: Function1<Any?, Any?>, val items: List<*>) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? {
    return contentType(items.get(index))
  }
}
