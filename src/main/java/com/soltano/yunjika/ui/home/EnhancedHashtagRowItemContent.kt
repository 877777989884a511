/*
 * Draws one hashtag of a lazy row as a chip: a rounded Surface tinted with the hashtag's own color
 * at 15% opacity, holding HashtagChipContent.
 */
package com.soltano.yunjika.ui.home

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.soltano.yunjika.models.Hashtag

internal class EnhancedHashtagRowItemContent(
    private val items: List<Hashtag>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val hashtag = items[index]
        // hashtag.color must be a string that parseColor accepts. Any other string makes it throw
        // IllegalArgumentException.
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = Color(android.graphics.Color.parseColor(hashtag.color)).copy(alpha = 0.15f),
        ) {
            HashtagChipContent(hashtag)
        }
    }
}
