package com.soltano.yunjika.ui.home

import com.soltano.yunjika.models.Hashtag

/** Key lambda for the items of the enhanced hashtag row. */
internal class EnhancedHashtagRowKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Hashtag>,
) : (Int) -> Any {
    /**
     * The index must lie within items, and key gets the Hashtag stored at that index.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
