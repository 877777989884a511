package com.soltano.yunjika.ui.playlists

/**
 * Default lazy item lambda that returns null for every item
 */
private object NoItemKey : (Any?) -> Nothing? {
    /**
     * Ignores its argument and returns null whatever it is given.
     */
    override fun invoke(it: Any?): Nothing? = null
}
