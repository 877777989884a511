/*
 * After each page load, runs a script in the WebView to read the page height. It then writes an
 * adjusted value into a shared Compose int state, so whatever reads it recomposes.
 */
package com.soltano.yunjika.ui.details

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableIntState
import kotlin.math.max
import kotlin.math.min

/**
 * Measures the rendered page height once loading finishes and stores it,
 * clamped to a sensible range, in [webViewHeight].
 */
internal class HeightMeasuringWebViewClient(
    private val webViewHeight: MutableIntState
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.evaluateJavascript(
            """
            (function() {
                var body = document.body;
                var html = document.documentElement;
                var height = Math.max(
                    body.scrollHeight, body.offsetHeight,
                    html.clientHeight, html.scrollHeight, html.offsetHeight
                );
                return height;
            })();
            """.trimIndent()
        ) { result ->
            try {
                // Any quotes are stripped from the script result, and a non-numeric value falls
                // back to 400.
                val height = result!!.replace("\"", "").toFloatOrNull()?.toInt() ?: 400
                // The height gets 48 added and is then kept within 300 to 2000. For example, 1000
                // becomes 1048, 2500 becomes 2000, and 100 becomes 300.
                webViewHeight.intValue = max(300, min(height + 48, 2000))
            } catch (e: Exception) {
                // A null result throws on !! and lands here, giving a fixed 500.
                webViewHeight.intValue = 500
            }
        }
    }
}
