package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torredor.hopeneverdiesbible.ui.theme.Ink
import com.torredor.hopeneverdiesbible.ui.theme.Muted
import com.torredor.hopeneverdiesbible.ui.theme.Navy
import com.torredor.hopeneverdiesbible.ui.theme.Paper
import kotlin.math.roundToInt

/** Bounds of the reading font size, in sp. */
object BibleTextLimits {
    const val MIN = 14f
    const val MAX = 32f

    fun verseFont(fontSize: Float) = fontSize.coerceIn(MIN, MAX)
}

@Composable
fun ProfileScreen(fontSize: Float, onFontSize: (Float) -> Unit, onBack: () -> Unit) {
    val font = BibleTextLimits.verseFont(fontSize)
    Column(
        Modifier.fillMaxSize().background(Paper).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        TextButton(onBack) { Text("← Back") }
        Text("Profile", color = Navy, style = MaterialTheme.typography.headlineMedium)
        Text("စာလုံးအရွယ်အစား · Font size", color = Muted)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            OutlinedButton({ onFontSize(BibleTextLimits.verseFont(fontSize - 1)) }) { Text("A−") }
            Text("${fontSize.roundToInt()} sp", color = Navy)
            OutlinedButton({ onFontSize(BibleTextLimits.verseFont(fontSize + 1)) }) { Text("A+") }
        }
        Text(
            "In the beginning was the Word, and the Word was with God, and the Word was God.",
            color = Ink,
            fontSize = font.sp,
            lineHeight = (font * 1.5f).sp,
        )
    }
}
