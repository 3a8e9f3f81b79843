/*
 * Lists the fixed DictionaryEntries as white cards under a heading. Each card shows a term and its
 * definition at the reading size from BibleTextLimits.verseFont. The screen holds no state, and
 * the entries and their order come straight from the list.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torredor.hopeneverdiesbible.ui.theme.Ink
import com.torredor.hopeneverdiesbible.ui.theme.Navy

/**
 * Each term is one string holding both labels joined by " · ". The screen prints it whole and
 * sorts nothing, so list order is display order.
 */
internal val DictionaryEntries = listOf(
    DictionaryEntry("Covenant · ပဋိညာဉ်", "A binding promise between God and his people, sealed by God's own word."),
    DictionaryEntry("Grace · ကျေးဇူးတော်", "God's free favour, given to those who have not earned it."),
    DictionaryEntry("Gospel · ဧဝံဂေလိတရား", "The good news that Jesus Christ died and rose again to save sinners."),
    DictionaryEntry("Psalm · ဆာလံ", "A song or poem of praise, prayer or lament, sung in Israel's worship."),
    DictionaryEntry("Righteous · ဖြောင့်မတ်သော", "Right with God and living by his ways."),
    DictionaryEntry("Word · နှုတ်ကပတ်တော်", "God's speech; in John's Gospel, a name of Christ himself."),
)

/** A short Bible dictionary, at the reading font size. */
@Composable
fun DictionaryScreen(fontSize: Float) {
    val font = BibleTextLimits.verseFont(fontSize)
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The heading is its own lazy item, so it scrolls away with the cards.
        item { Text("ကျမ်းစာ အဘိဓာန် · Bible dictionary", color = Navy, style = MaterialTheme.typography.titleLarge) }
        // No key is passed, so cards are tracked by position.
        items(DictionaryEntries) { entry ->
            Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    // Term and definition share one font size; the term stands out only by weight
                    // and colour.
                    Text(entry.term, color = Navy, fontWeight = FontWeight.Bold, fontSize = font.sp)
                    // Line height here is 1.5 times the font, tighter than the 1.6 used on the
                    // reading screens.
                    Text(entry.definition, color = Ink, fontSize = font.sp, lineHeight = (font * 1.5f).sp)
                }
            }
        }
    }
}
