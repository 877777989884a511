/*
 * Holds three composable lambdas as fixed values in a singleton object, so every caller that reads
 * one gets the same lambda instance on each recomposition rather than a newly built one. Each
 * lambda draws only constant text, plus an icon and a spacer in the last one. None reads
 * parameters or state; colors and text styles come from the MaterialTheme of the composition in
 * which it is invoked.
 */
package com.soltano.yunjika.ui.auth

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Login
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Has no mutable state; its three fields are set once, when the object is first accessed.
 */
internal object ComposableSingletonsRegistrationSuccessScreen {
    /**
     * No style is given here, so the text uses the ambient text style of the slot where it is
     * invoked.
     */
    internal val titleText: @Composable () -> Unit =
        {
            Text(
                text = "\u0928\u094b\u0902\u0926\u0923\u0940 \u092f\u0936\u0938\u094d\u0935\u0940"
            )
        }

    /**
     * The ColumnScope receiver means this can only be invoked inside a column-scoped slot.
     * onSecondaryContainer is the scheme's content color for secondaryContainer surfaces.
     */
    internal val noticeCardContent: @Composable ColumnScope.() -> Unit =
        {
            Text(
                text = "\u092e\u0902\u091c\u0941\u0930\u0940 \u092e\u093f\u0933\u093e\u0932\u094d\u092f\u093e\u0935\u0930 \u0924\u0941\u092e\u094d\u0939\u093e\u0932\u093e \u0908\u092e\u0947\u0932 \u0938\u0942\u091a\u0928\u093e \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0908\u0932.",
                modifier =
                    Modifier.padding(
                        12.dp
                    ),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }

    /**
     * With the RowScope receiver the pieces lay out left to right: a 20dp icon, an 8dp gap, then
     * the label. The icon has a null contentDescription, so accessibility services announce only
     * the label.
     */
    internal val goToLoginButtonContent: @Composable RowScope.() -> Unit =
        {
            Icon(
                contentDescription = null,
                imageVector = Icons.AutoMirrored.Filled.Login,
                modifier =
                    Modifier.size(
                        20.dp
                    )
            )
            Spacer(
                modifier =
                    Modifier.width(
                        8.dp
                    )
            )
            Text(
                text = "\u0932\u0949\u0917\u093f\u0928 \u092a\u0947\u091c\u0935\u0930 \u091c\u093e",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
        }
}
