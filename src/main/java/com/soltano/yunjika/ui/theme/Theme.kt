/*
 * Chooses a Material 3 color scheme and wraps the given content in MaterialTheme together with the
 * package's Typography. Wallpaper-based dynamic colors are used only when they are requested and
 * the device runs Android 12 or later. In every other case the fixed dark or light scheme, built
 * from the Yunjika palette, is picked by darkTheme.
 */
package com.soltano.yunjika.ui.theme

import android.os.Build

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * Sets the same listed roles to the same values as LightColorScheme, including a white background;
 * only roles left unset, which keep darkColorScheme's defaults, differ between the two.
 */
private val DarkColorScheme = darkColorScheme(
    // Primary colors
    primary = GiantsOrange,
    onPrimary = Color.White,
    primaryContainer = GiantsOrangeLight,
    onPrimaryContainer = Color.White,
    
    // Secondary colors
    secondary = SandyBrown,
    onSecondary = OxfordBlue,
    secondaryContainer = SandyBrown,
    onSecondaryContainer = OxfordBlue,
    
    // Tertiary colors  
    tertiary = Flax,
    onTertiary = OxfordBlue,
    tertiaryContainer = Flax,
    onTertiaryContainer = OxfordBlue,
    
    // Background colors
    background = Color.White,
    onBackground = OxfordBlue,
    
    // Surface colors
    surface = Color.White,
    onSurface = OxfordBlue,
    surfaceVariant = Vanilla,
    onSurfaceVariant = OxfordBlue,
    
    // Outline
    outline = OxfordBlueLight
)

/**
 * Roles not named here, such as the error colors, keep lightColorScheme's defaults.
 */
private val LightColorScheme = lightColorScheme(
    // Primary
    primary = GiantsOrange,
    onPrimary = Color.White,
    primaryContainer = GiantsOrangeLight,
    onPrimaryContainer = Color.White,
    
    // Secondary
    secondary = SandyBrown,
    onSecondary = OxfordBlue,
    secondaryContainer = SandyBrown,
    onSecondaryContainer = OxfordBlue,
    
    // Tertiary
    tertiary = Flax,
    onTertiary = OxfordBlue,
    tertiaryContainer = Flax,
    onTertiaryContainer = OxfordBlue,
    
    // Background
    background = Color.White,
    onBackground = OxfordBlue,
    
    // Surface
    surface = Color.White,
    onSurface = OxfordBlue,
    surfaceVariant = Vanilla,
    onSurfaceVariant = OxfordBlue,
    
    // Outline
    outline = OxfordBlueLight
)

/**
 * darkTheme reads the system setting at each composition unless a caller passes a fixed value.
 */
@Composable
fun YunjikaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is off by default so the custom Yunjika scheme applies
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // The dynamic scheme functions exist only from API 31, so on older devices a true
        // dynamicColor falls through to the fixed schemes.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // Reading the context inside this branch means it is only needed when dynamic colors
            // are used.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    // No shapes are passed, so MaterialTheme's default shapes apply.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
