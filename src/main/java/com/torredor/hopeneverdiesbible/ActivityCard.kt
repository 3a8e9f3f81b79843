/*
 * Draws one saved, highlighted or noted verse as a card with a round type badge, a title and
 * timestamp, the verse text, an optional tinted note, and Open and Delete buttons. Everything
 * shown comes from the VerseActivity passed in, and the card holds no state of its own. The badge
 * reuses highlightColor from the reader, so a highlight card matches the tint its verse carries
 * there. Taps leave only through the two callbacks, which ActivityScreen passes straight through
 * from its own caller.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torredor.hopeneverdiesbible.data.ActivityType
import com.torredor.hopeneverdiesbible.data.VerseActivity
import com.torredor.hopeneverdiesbible.data.VerseLocation
import com.torredor.hopeneverdiesbible.ui.theme.Muted
import com.torredor.hopeneverdiesbible.ui.theme.Navy
import com.torredor.hopeneverdiesbible.ui.theme.Teal
import com.torredor.hopeneverdiesbible.ui.theme.Warm

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stateless: it redraws whenever item changes and calls onOpen or onDelete only from the two
 * buttons at the bottom.
 */
@Composable
fun ActivityCard(
    item: VerseActivity,
    onOpen: (VerseLocation) -> Unit,
    onDelete: (String) -> Unit
) {
    Card {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(17.dp)
        ) {
            // Badge and title sit side by side, centred vertically so the 34 dp badge lines up
            // with the two text lines beside it.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Highlights fill the badge with the item's own colour and draw the glyph in Navy.
                // All other types use a Navy fill with a white glyph.
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .clip(CircleShape)
                        .background(
                            if (item.type == ActivityType.HIGHLIGHT) highlightColor(item.color) else Navy
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Every type other than NOTE and SAVED, including HIGHLIGHT, falls through to
                    // "H".
                    Text(
                        text = when (item.type) {
                            ActivityType.NOTE -> "●"
                            ActivityType.SAVED -> "♡"
                            else -> "H"
                        },
                        color = if (item.type == ActivityType.HIGHLIGHT) Navy else Color.White,
                        fontSize = 11.sp
                    )
                }

                Spacer(Modifier.width(10.dp))

                // Weight makes the title column take whatever row width the badge and spacer
                // leave.
                Column(Modifier.weight(1f)) {
                    // Builds the title from the enum name, so HIGHLIGHT becomes "Highlight".
                    // Renaming an ActivityType constant changes the visible label.
                    Text(
                        item.type.name.lowercase()
                            .replaceFirstChar { it.uppercase() } + " · " + item.reference,
                        color = Navy,
                        fontWeight = FontWeight.Bold
                    )

                    // Month names and AM/PM are always English, whatever the device locale.
                    // updatedAt is read as epoch milliseconds, and a new formatter is built on
                    // each recomposition.
                    Text(
                        SimpleDateFormat(
                            "d MMM yyyy · h:mm a",
                            Locale.ENGLISH,
                        ).format(Date(item.updatedAt)),
                        color = Muted,
                        fontSize = 10.sp
                    )
                }
            }

            Spacer(Modifier.height(12.dp))

            // The verse text is always shown. Its 25 sp line height is fixed and does not follow
            // the user's reading font size, which this card never receives.
            Text(item.text, lineHeight = 25.sp)

            // A whitespace-only note counts as absent, so its spacer and tinted box are skipped
            // together.
            if (item.note.isNotBlank()) {
                Spacer(Modifier.height(9.dp))

                // The background comes before the padding in the modifier chain, so the 12 dp
                // padding falls inside the Warm rounded box and keeps the text clear of its edge.
                Text(
                    item.note,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Warm, RoundedCornerShape(12.dp))
                        .padding(12.dp),
                    color = Teal
                )
            }

            // The action row follows the text or note with no spacer, and End arrangement pushes
            // both buttons to the right edge.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // The card only reports taps. The caller decides what opening or deleting does,
                // keyed by location and id.
                TextButton(
                    onClick = { onOpen(item.location) }
                ) {
                    // Open is tinted Teal, while Delete keeps the button's default colour.
                    Text("Open", color = Teal)
                }

                TextButton(
                    onClick = { onDelete(item.id) }
                ) {
                    Text("Delete")
                }
            }
        }
    }
}
