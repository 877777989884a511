/*
 * Pairs a list of hashtags with pagination data, which may be null.
 */
package com.soltano.yunjika.models

data class HashtagListData(
    val hashtags: List<Hashtag>,
    val pagination: Pagination?
)
