/*
 * Wraps the day picker in a white card with 18 dp rounded corners. As an extension on
 * LazyItemScope it can only be called from a lazy list item, and it passes dayState and today
 * through unchanged.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.ReadingPlanCardItem(dayState: MutableIntState, today: Int) {
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        ReadingPlanCardContent(dayState, today)
    }
}
