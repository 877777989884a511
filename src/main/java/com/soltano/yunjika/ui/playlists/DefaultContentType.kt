package com.soltano.yunjika.ui.playlists

/**
 * Default LazyColumn content type: always null
 */
object ItemKeyDefault : Function1<Any?, Void?> {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
