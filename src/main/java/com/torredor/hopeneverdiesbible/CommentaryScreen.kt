/*
 * Shows one daily commentary on a short Psalms passage: the passage text from the first Bible
 * version, the commentary itself, an application and cross-references, and a button that opens the
 * passage in the reader. Commentaries is a fixed list, and forToday picks one entry by day of
 * year. Verse text comes from the repository's BibleData through the verse extension in HomeScreen
 * and is set at the reading font size.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torredor.hopeneverdiesbible.data.BibleData
import com.torredor.hopeneverdiesbible.data.BibleRepository
import com.torredor.hopeneverdiesbible.data.BibleVersions
import com.torredor.hopeneverdiesbible.data.VerseLocation
import com.torredor.hopeneverdiesbible.ui.theme.Ink
import com.torredor.hopeneverdiesbible.ui.theme.Muted
import com.torredor.hopeneverdiesbible.ui.theme.Navy
import com.torredor.hopeneverdiesbible.ui.theme.Teal

/** The daily commentaries are on the Psalms, the second book of the Bible data. */
private const val CommentaryBook = 1

/** Chapters and verses are 0-based list positions, as in VerseLocation. */
internal val Commentaries = listOf(
    Commentary(
        0, 0, 1, "The blessed man",
        "The psalm opens the whole Psalter with a choice between two ways. The blessed man is known first by what he refuses: the counsel, the way and the seat of the ungodly. He is known then by what he loves: the law of the Lord, on which he meditates day and night.",
        "Ask what counsel you listen to today, and give some of your day to the word of God.",
        listOf("Joshua 1:8", "Jeremiah 17:7-8"),
    ),
    Commentary(
        0, 2, 2, "A tree by the rivers",
        "The man rooted in God's word is a tree planted by rivers of water. Its fruit comes in its season and its leaf does not wither: a life fed from a source that does not dry up.",
        "Fruit takes seasons. Stay planted by the water, even when nothing seems to grow.",
        listOf("John 15:5", "Galatians 5:22-23"),
    ),
    Commentary(
        0, 3, 5, "The way that perishes",
        "The ungodly are like chaff that the wind drives away: they have no weight and no root. The psalm ends on the Lord who knows the way of the righteous, while the way of the ungodly perishes.",
        "The Lord knows your way. Trust his judgment more than the look of success.",
        listOf("Matthew 7:13-14", "Proverbs 4:18-19"),
    ),
)

/** Today's commentary: the passage's text, the commentary, its application and references. */
@Composable
fun CommentaryScreen(repository: BibleRepository, fontSize: Float, openVerse: (VerseLocation) -> Unit) {
    // Chosen once, when the screen enters composition. If it is left open across midnight, it
    // keeps the earlier day's entry. With three entries, day 40 gives 40 % 3 = 1, which is the
    // second commentary.
    val commentary = remember { Commentaries.forToday() }
    // The passage always comes from the first version in BibleVersions, whatever version the
    // reader last showed.
    val version = BibleVersions.first().code
    // This has no key, so the load runs once per composition; version here never changes.
    val data by produceState<BibleData?>(null) { value = repository.bible(version) }
    val font = BibleTextLimits.verseFont(fontSize)
    // The passage's first verse serves both as the base for the verse lookups and as the button's
    // target.
    val start = VerseLocation(version, CommentaryBook, commentary.chapter, commentary.start)
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("ယနေ့ အဖွင့် · Daily commentary", color = Teal, fontWeight = FontWeight.Bold)
        Text(commentary.title, color = Navy, style = MaterialTheme.typography.headlineMedium)
        // The passage heading and verse lines appear only after data loads; the rest of the screen
        // shows at once.
        data?.let { bible ->
            val book = bible.books.getOrNull(CommentaryBook)?.name.orEmpty()
            // Positions are 0-based, so chapter 0, start 0 and end 1 print as "1:1-2" after the
            // book name. A missing book gives an empty name.
            Text("$book ${commentary.chapter + 1}:${commentary.start + 1}-${commentary.end + 1}", color = Muted)
            (commentary.start..commentary.end).forEach { verse ->
                Text("${verse + 1}  ${bible.verse(start.copy(verse = verse)).orEmpty()}", color = Ink, fontSize = font.sp, lineHeight = (font * 1.6f).sp)
            }
        }
        // Opens the reader at the passage's first verse in the first version.
        Button({ openVerse(start) }, colors = ButtonDefaults.buttonColors(containerColor = Teal)) { Text("Open in the Bible") }
        Text(commentary.text, color = Ink, fontSize = font.sp, lineHeight = (font * 1.6f).sp)
        Text("Application", color = Teal, fontWeight = FontWeight.Bold)
        Text(commentary.application, color = Ink, fontSize = font.sp, lineHeight = (font * 1.6f).sp)
        // refs are plain labels, joined for display and not linked.
        Text("See also: " + commentary.refs.joinToString(" · "), color = Muted)
    }
}
