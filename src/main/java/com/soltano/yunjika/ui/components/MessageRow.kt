package com.soltano.yunjika.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A success or error message with the button that clears it.
 */
@Composable
internal fun MessageRow(message: String, color: Color, onClear: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(message, color = color, modifier = Modifier.weight(1f))
        TextButton(onClick = onClear) { Text("ठीक") }
    }
}
