/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.soltano.yunjika.ui.playlists

internal class ItemKeyLookup(val key: Function1<Any?, Any?>, val items: List<*>) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? {
    return key(items.get(index))
  }
}
