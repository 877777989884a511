/*
 * Holds one composable lambda that lays out a sign-in button's row content: an 18 dp login icon,
 * an 8 dp gap, then a medium-weight text label. Because it is a val in an object, every access
 * returns the same lambda instance.
 */
package com.soltano.yunjika.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Login
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The lambda has a RowScope receiver, so it only fits a content slot whose scope is a Row. The
 * icon's null content description keeps it out of accessibility output, which leaves the text as
 * the part that is read out.
 */
internal object ComposableSingletonsAppNavigationDrawerKt {

    // Sign-in button content: login icon followed by the label
    internal val signInButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Login,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "\u0938\u093e\u0907\u0928 \u0907\u0928",
            fontWeight = FontWeight.Medium
        )
    }
}
