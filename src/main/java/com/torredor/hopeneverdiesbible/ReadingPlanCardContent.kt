/*
 * Renders the day picker for a 365-day reading plan: two buttons step a shared day counter, and a
 * centre column shows the chosen day and whether it is today. The caller owns dayState, so each
 * click writes straight into that state and recomposes anything reading it.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torredor.hopeneverdiesbible.ui.theme.Coral
import com.torredor.hopeneverdiesbible.ui.theme.Navy

@Composable
internal fun ReadingPlanCardContent(dayState: MutableIntState, today: Int) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Steps back one day but never below 1, so pressing on day 1 leaves it at 1.
        OutlinedButton(
            onClick = { dayState.value = (dayState.value - 1).coerceAtLeast(1) }
        ) { Text("<") }

        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Shows TODAY only when the selected day exactly equals the caller's today value.
            Text(
                if (dayState.value == today) "TODAY" else "SELECTED DAY",
                fontSize = 10.sp,
                color = Coral,
                fontWeight = FontWeight.Bold
            )
            Text("Day ${dayState.value} of 365", fontWeight = FontWeight.Bold, color = Navy)
        }

        // Steps forward but never past 365, so 365 + 1 stays at 365.
        OutlinedButton(
            onClick = { dayState.value = (dayState.value + 1).coerceAtMost(365) }
        ) { Text(">") }
    }
}
