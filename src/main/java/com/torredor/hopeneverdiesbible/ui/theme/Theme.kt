/*
 * Builds the app's Material 3 theme from a fixed light color scheme and a typography set with
 * serif headlines, then passes both with the caller's content to MaterialTheme, so composables
 * inside read these values through MaterialTheme.
 */
package com.torredor.hopeneverdiesbible.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Brand palette.
val Navy = Color(0xFF102A43)
val NavySoft = Color(0xFF1D4664)
val Coral = Color(0xFFF06464)
val Teal = Color(0xFF1B9188)
val Gold = Color(0xFFE4B34F)
val Paper = Color(0xFFFFFDF9)
val Warm = Color(0xFFF4F0E9)
val Ink = Color(0xFF1E2D3D)
val Muted = Color(0xFF6F7E86)
val Mist = Color(0xFFEAF2F1)

/**
 * Colors are ARGB longs with full alpha; roles not passed here keep the lightColorScheme defaults.
 */
private val HopeColors = lightColorScheme(
    primary = Navy,
    onPrimary = Color.White,
    secondary = Coral,
    tertiary = Teal,
    background = Paper,
    onBackground = Ink,
    surface = Color.White,
    onSurface = Ink,
    surfaceVariant = Warm,
    outline = Color(0xFFD9DED9),
    error = Color(0xFFB93D46),
)

@Composable
fun HopeTheme(content: @Composable () -> Unit) {
    // Reads typography from any enclosing MaterialTheme, or the library default when there is
    // none, as the base to copy.
    val type = MaterialTheme.typography
    val serif = FontFamily.Serif
    // copy swaps only the seven named styles; each is a fresh TextStyle, so fields not set here,
    // such as letter spacing, are not inherited from the base.
    val typography = type.copy(
        headlineLarge = TextStyle(fontFamily = serif, fontWeight = FontWeight.Bold, fontSize = 34.sp, lineHeight = 42.sp),
        headlineMedium = TextStyle(fontFamily = serif, fontWeight = FontWeight.Bold, fontSize = 27.sp, lineHeight = 34.sp),
        titleLarge = TextStyle(fontWeight = FontWeight.Bold, fontSize = 21.sp, lineHeight = 27.sp),
        titleMedium = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 16.sp),
        bodyLarge = TextStyle(fontSize = 17.sp, lineHeight = 28.sp),
        bodyMedium = TextStyle(fontSize = 14.sp, lineHeight = 22.sp),
        labelLarge = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Bold),
    )
    // The light scheme is applied whatever the system dark mode, since no other scheme is chosen.
    MaterialTheme(
        colorScheme = HopeColors,
        typography = typography,
        content = content,
    )
}
