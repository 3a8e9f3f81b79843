/*
 * Builds the home screen: a verse-of-the-day card and a column of buttons to the app's other
 * sections. It also holds helpers the other screens share. dayOfYear and forToday pick a daily
 * entry from a fixed list, while verse and reference read a verse's text and label out of
 * BibleData by 0-based VerseLocation. HomeScreen picks today's DailyVerse, loads that verse's
 * version through the repository, and fills in the text once it arrives.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torredor.hopeneverdiesbible.data.BibleData
import com.torredor.hopeneverdiesbible.data.BibleRepository
import com.torredor.hopeneverdiesbible.data.VerseLocation
import com.torredor.hopeneverdiesbible.ui.theme.Coral
import com.torredor.hopeneverdiesbible.ui.theme.Gold
import com.torredor.hopeneverdiesbible.ui.theme.Navy
import java.util.Calendar

/**
 * Book, chapter and verse are 0-based positions, as in VerseLocation. Each entry's encouragement
 * shows even before its verse text loads.
 */
internal val DailyVerses = listOf(
    DailyVerse(VerseLocation("mm", 0, 0, 0), "Everything began with God, and he still holds your day."),
    DailyVerse(VerseLocation("mm", 0, 0, 2), "God speaks light into dark places; let him speak into yours."),
    DailyVerse(VerseLocation("mm", 1, 0, 0), "Choose today the company and counsel that lead you to God."),
    DailyVerse(VerseLocation("mm", 1, 0, 2), "Rooted in God's word, you bear fruit in your season."),
    DailyVerse(VerseLocation("mm", 1, 0, 5), "The Lord knows your way; walk it without fear."),
    DailyVerse(VerseLocation("mm", 2, 0, 0), "Christ, the Word of God, was there before all things."),
    DailyVerse(VerseLocation("mm", 2, 0, 3), "In him is life, and that life is the light of men."),
    DailyVerse(VerseLocation("mm", 2, 0, 4), "The darkness has not overcome the light. Hope never dies."),
)

/**
 * Uses the device's default time zone, so the day changes at local midnight. Values run from 1 to
 * 365, or to 366 in a leap year. forToday takes this modulo the list size: with the eight
 * DailyVerses, day 41 gives 41 % 8 = 1, the second entry. forToday needs a non-empty list, because
 * size 0 would divide by zero.
 */
internal fun dayOfYear() = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

/** The entry of a short daily list that belongs to today's date. */
internal fun <T> List<T>.forToday() = this[dayOfYear() % size]

/**
 * Every step uses getOrNull, so any out-of-range or negative index gives null instead of throwing.
 */
internal fun BibleData.verse(location: VerseLocation) =
    books.getOrNull(location.book)?.chapters?.getOrNull(location.chapter)?.getOrNull(location.verse)

/** "Book chapter:verse", numbered from 1. */
internal fun BibleData.reference(location: VerseLocation) =
    "${books.getOrNull(location.book)?.name.orEmpty()} ${location.chapter + 1}:${location.verse + 1}"

/**
 * Holds no state beyond today's pick and the loaded data. Each button only reports the tap to the
 * caller.
 */
@Composable
fun HomeScreen(
    repository: BibleRepository,
    onOpenBible: () -> Unit,
    onSearch: () -> Unit,
    onOpenPlans: () -> Unit,
    onOpenVerse: (VerseLocation) -> Unit,
    onOpenDailyCommentary: () -> Unit,
    onOpenStudyLessons: () -> Unit,
) {
    // Picked once on entering composition, so the card does not change at midnight while it is
    // shown.
    val daily = remember { DailyVerses.forToday() }
    // Loads the daily verse's own version. Until it arrives, the card shows only the heading, the
    // encouragement and the button.
    val data by produceState<BibleData?>(null) { value = repository.bible(daily.location.version) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Card(colors = CardDefaults.cardColors(containerColor = Navy), shape = RoundedCornerShape(22.dp)) {
            Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("ယနေ့ကျမ်းချက် · Verse of the day", color = Gold, fontWeight = FontWeight.Bold)
                data?.let { bible ->
                    Text(bible.verse(daily.location).orEmpty(), color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.bodyLarge)
                    // A missing book leaves the name empty, so the reference starts with a space
                    // before the chapter and verse.
                    Text(bible.reference(daily.location), color = Gold)
                }
                Text(daily.encouragement, color = MaterialTheme.colorScheme.onPrimary)
                // Opens the exact daily verse, so the reader can scroll to it.
                Button({ onOpenVerse(daily.location) }, colors = ButtonDefaults.buttonColors(containerColor = Coral)) {
                    Text("Read in the Bible")
                }
            }
        }
        // Pairs of label and callback. List order is button order, and the leading symbol is part
        // of the label text.
        listOf(
            "▤ Read the Bible" to onOpenBible,
            "⌕ Search the Bible" to onSearch,
            "✓ Reading plan" to onOpenPlans,
            "≡ Daily commentary" to onOpenDailyCommentary,
            "◇ Study lessons" to onOpenStudyLessons,
        ).forEach { (label, onClick) ->
            OutlinedButton(onClick, Modifier.fillMaxWidth()) { Text(label, color = Navy) }
        }
    }
}
