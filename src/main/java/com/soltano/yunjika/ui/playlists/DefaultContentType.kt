package com.soltano.yunjika.ui.playlists

/**
 * Default LazyColumn content type: always null
 */
object DefaultContentType : Function1<Any?, Void?> {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
