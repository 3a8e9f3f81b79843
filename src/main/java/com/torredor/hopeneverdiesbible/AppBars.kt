/*
 * Holds the app's two navigation pieces: a top bar with the title and three glyph buttons, and a
 * side rail of tabs. Both are stateless; they draw from their parameters and report taps through
 * callbacks. BarButton gives each glyph-only button a spoken description.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torredor.hopeneverdiesbible.ui.theme.Navy

/**
 * The app's own bar: its name, then search, chat (the More tab) and profile, which turns into a
 * back button while the profile is open.
 */
@Composable
fun PremiumTopBar(onSearch: () -> Unit, onChat: () -> Unit, onProfile: () -> Unit, showProfileBack: Boolean) {
    Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // Weight lets the title take all the width the buttons leave, which pushes the buttons to
        // the end of the row.
        Text(
            stringResource(R.string.app_name),
            modifier = Modifier.weight(1f),
            color = Navy,
            fontFamily = FontFamily.Serif,
            fontWeight = FontWeight.Bold,
            fontSize = 19.sp,
        )
        BarButton("⌕", "Search", onSearch)
        BarButton("✉", "Chat", onChat)
        // One callback serves both faces of this button; the caller decides whether a tap opens
        // the profile or goes back.
        BarButton(if (showProfileBack) "←" else "☺", if (showProfileBack) "Back" else "Profile", onProfile)
    }
}

@Composable
private fun BarButton(glyph: String, description: String, onClick: () -> Unit) {
    // The semantics description gives screen readers a word for a button that shows only a symbol.
    TextButton(onClick, Modifier.semantics { contentDescription = description }) {
        Text(glyph, color = Navy, fontSize = 20.sp)
    }
}

/** The tablet's tab rail, one item per AppTab. */
@Composable
fun AppRail(selected: AppTab, onSelect: (AppTab) -> Unit) {
    NavigationRail(containerColor = Color.White) {
        // Rail order follows AppTab's declaration order, and an item is marked selected when it
        // equals selected.
        AppTab.entries.forEach { item ->
            NavigationRailItem(
                selected = selected == item,
                onClick = { onSelect(item) },
                icon = { Text(item.glyph) },
                label = { Text(item.label) },
            )
        }
    }
}
