package com.soltano.yunjika.ui.theme

import androidx.compose.ui.graphics.Color

// =====================================================
// YUNJIKA COLOR PALETTE
// =====================================================

// Primary Colors
/**
 * Base palette; the theme schemes refer to these by name.
 */
val Vanilla = Color(0xFFF2F3AE)
val Flax = Color(0xFFEDD382)
val SandyBrown = Color(0xFFFC9E4F)
val GiantsOrange = Color(0xFFFF521B)
val OxfordBlue = Color(0xFF020122)

// Variants
/**
 * Used as primaryContainer in both schemes.
 */
val GiantsOrangeLight = Color(0xFFFF7849) // Brighter accent
val GiantsOrangeDark = Color(0xFFCC4115)  // Darker accent
/**
 * Used as the outline colour in both schemes.
 */
val OxfordBlueLight = Color(0xFF1A1A3A)   // Lighter dark elements

// Background Variants
val VanillaDark = Color(0xFFE6E89A)       // Slightly darker vanilla
