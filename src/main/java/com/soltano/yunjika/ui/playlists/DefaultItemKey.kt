/*
 * A key function that maps every item to null, whatever its value.
 */
package com.soltano.yunjika.ui.playlists

internal object DefaultItemKey : Function1<Any?, Nothing?> {
  override fun invoke(item: Any?): Nothing? {
    return null
  }
}
