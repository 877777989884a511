/*
 * Emits one HashtagChip row per hashtag through the untyped items helper, casting each item back.
 */
package com.soltano.yunjika.ui.details

import androidx.compose.foundation.lazy.LazyListScope
import com.soltano.yunjika.models.Hashtag

internal fun LazyListScope.hashtagItems(hashtags: List<Hashtag>) {
    items(hashtags) { hashtag ->
        HashtagChip(hashtag as Hashtag)
    }
}
