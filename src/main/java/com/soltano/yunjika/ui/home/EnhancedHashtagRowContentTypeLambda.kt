/*
 * Maps a list index to the content type of the hashtag there. Any index outside items throws.
 */
package com.soltano.yunjika.ui.home

import com.soltano.yunjika.models.Hashtag

internal class EnhancedHashtagRowContentTypeLambda(
    private val contentType: (Any?) -> Any,
    private val items: List<Hashtag>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
