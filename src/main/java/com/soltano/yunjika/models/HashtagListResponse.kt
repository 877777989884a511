/*
 * Response envelope pairing a success flag and message with hashtag list data.
 */
package com.soltano.yunjika.models

data class HashtagListResponse(val success: Boolean, val message: String, val data: HashtagListData)
