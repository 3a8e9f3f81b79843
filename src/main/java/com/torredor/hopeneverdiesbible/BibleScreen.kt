/*
 * Reads a Bible version chapter by chapter and lets the user mark single verses. BibleScreen keeps
 * the chosen version, book and chapter as saved state, loads that version's BibleData through the
 * repository, and lists the chapter's verses tinted by any highlight found in activities. Tapping
 * a verse opens VerseActions beneath it. A choice there is written through UserStore.upsert, and
 * the returned list goes out through onRecordActivity. ChipRow draws the three selector rows, and
 * highlightColor turns a stored colour name into a tint, both here and on activity cards.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torredor.hopeneverdiesbible.data.ActivityType
import com.torredor.hopeneverdiesbible.data.BibleData
import com.torredor.hopeneverdiesbible.data.BibleRepository
import com.torredor.hopeneverdiesbible.data.BibleVersions
import com.torredor.hopeneverdiesbible.data.UserStore
import com.torredor.hopeneverdiesbible.data.VerseActivity
import com.torredor.hopeneverdiesbible.data.VerseLocation
import com.torredor.hopeneverdiesbible.ui.theme.Coral
import com.torredor.hopeneverdiesbible.ui.theme.Ink
import com.torredor.hopeneverdiesbible.ui.theme.Navy
import com.torredor.hopeneverdiesbible.ui.theme.Paper
import com.torredor.hopeneverdiesbible.ui.theme.Warm

/** The highlight colours that the reader offers, by the name that a highlight stores. */
val HighlightColors = mapOf(
    "yellow" to Color(0xFFFFE58A),
    "green" to Color(0xFFBDE8C4),
    "blue" to Color(0xFFBFDDF5),
    "pink" to Color(0xFFF7C6D3),
)

/** A stored colour name to its colour; an unknown name gives the first colour. */
fun highlightColor(name: String): Color = HighlightColors[name] ?: HighlightColors.values.first()

/**
 * The reader: version, book and chapter, then the chapter's numbered verses. A target opens its
 * version, book and chapter with its verse in view; a tap on a verse offers save, highlight and note.
 */
@Composable
fun BibleScreen(
    repository: BibleRepository,
    store: UserStore,
    activities: List<VerseActivity>,
    fontSize: Float,
    target: VerseLocation?,
    onRecordActivity: (List<VerseActivity>) -> Unit,
) {
    // Keyed on target, so a new target resets version, book and chapter to it. With no target the
    // reader starts at the first version's first book and chapter. rememberSaveable keeps the
    // choice across configuration changes.
    var version by rememberSaveable(target) { mutableStateOf(target?.version ?: BibleVersions.first().code) }
    var book by rememberSaveable(target) { mutableIntStateOf(target?.book ?: 0) }
    var chapter by rememberSaveable(target) { mutableIntStateOf(target?.chapter ?: 0) }
    // The open action panel belongs to one chapter, so changing the version, book or chapter
    // closes it.
    var selected by remember(version, book, chapter) { mutableStateOf<Int?>(null) }
    // Reloads whenever version changes. data is null until the load finishes, so the book and
    // chapter rows and the verse list are empty meanwhile.
    val data by produceState<BibleData?>(null, version) { value = repository.bible(version) }
    val listState = rememberLazyListState()
    // Waits for data so the list has items before it scrolls. The list holds only the chapter's
    // verses, so verse index n is item n. If the user has switched to a version other than the
    // target's, nothing scrolls.
    LaunchedEffect(target, data) {
        if (target != null && data != null && target.version == version) listState.scrollToItem(target.verse)
    }
    // An out-of-range book or chapter index falls back to an empty list rather than failing.
    val books = data?.books.orEmpty()
    val chapters = books.getOrNull(book)?.chapters.orEmpty()
    // A version missing from BibleVersions is laid out left to right.
    val rtl = BibleVersions.firstOrNull { it.code == version }?.rtl == true
    // Verse text uses this size, with a line height of 1.6 times it.
    val font = BibleTextLimits.verseFont(fontSize)

    Column(Modifier.fillMaxSize().background(Paper)) {
        // indexOfFirst gives -1 for an unknown version, which leaves every version chip
        // unselected.
        ChipRow(BibleVersions.map { it.label }, BibleVersions.indexOfFirst { it.code == version }) { version = BibleVersions[it].code }
        // Picking a book goes back to its first chapter, so a chapter index kept from a longer
        // book can't point past the new book's end.
        ChipRow(books.map { it.name }, book) { book = it; chapter = 0 }
        ChipRow(chapters.indices.map { "Ch ${it + 1}" }, chapter) { chapter = it }
        // Only the verse list follows the version's direction; the chip rows above keep the
        // surrounding layout direction.
        CompositionLocalProvider(LocalLayoutDirection provides if (rtl) LayoutDirection.Rtl else LayoutDirection.Ltr) {
            LazyColumn(Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(16.dp)) {
                itemsIndexed(chapters.getOrNull(chapter).orEmpty()) { index, text ->
                    val location = VerseLocation(version, book, chapter, index)
                    // If several highlights exist for one location, the first in activities wins.
                    // The scan runs over all activities for each verse drawn.
                    val highlight = activities.firstOrNull { it.type == ActivityType.HIGHLIGHT && it.location == location }
                    // A tap on the selected verse closes its panel, and a tap on another verse
                    // moves the panel there.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .background(highlight?.let { highlightColor(it.color) } ?: Color.Transparent)
                            .clickable { selected = if (selected == index) null else index }
                            .padding(vertical = 6.dp),
                    ) {
                        // Numbers show index + 1, so item 0 is labelled verse 1.
                        Text("${index + 1}", Modifier.width(30.dp), color = Coral, fontSize = 12.sp)
                        Text(text, Modifier.weight(1f), color = Ink, fontSize = font.sp, lineHeight = (font * 1.6f).sp)
                    }
                    if (selected == index) {
                        // The panel is an extra element inside the same lazy item, so it appears
                        // directly under its verse.
                        VerseActions(store, location) { type, color, note ->
                            val reference = data?.reference(location).orEmpty()
                            // The reference comes from the loaded data and is empty while data is
                            // null. The store's returned list goes to the caller, and then the
                            // panel closes.
                            onRecordActivity(store.upsert(VerseActivity(UserStore.id(type, location), type, location, reference, text, color, note)))
                            selected = null
                        }
                    }
                }
            }
        }
    }
}

/**
 * A horizontally scrolling row of filter chips. selected is an index into labels, and a value
 * outside it marks no chip.
 */
@Composable
private fun ChipRow(labels: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        labels.forEachIndexed { index, label ->
            FilterChip(selected = index == selected, onClick = { onSelect(index) }, label = { Text(label) })
        }
    }
}

/** Save, highlight in one of HighlightColors, or note the verse; record(type, color, note). */
@Composable
private fun VerseActions(store: UserStore, location: VerseLocation, record: (ActivityType, String, String) -> Unit) {
    // Prefilled with any note already stored for this verse. It is keyed on location, so the field
    // resets when the panel moves to another verse.
    var note by remember(location) { mutableStateOf(store.find(ActivityType.NOTE, location)?.note.orEmpty()) }
    Card(Modifier.fillMaxWidth().padding(vertical = 6.dp), colors = CardDefaults.cardColors(containerColor = Warm)) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Save and highlight pass empty strings for the parts they don't use; only the
                // note action passes text.
                TextButton({ record(ActivityType.SAVED, "", "") }) { Text("♡ Save", color = Navy) }
                Text("Highlight", color = Navy)
                // Draws one circle per HighlightColors entry, in map order. The map key is the
                // name the highlight stores.
                HighlightColors.forEach { (name, color) ->
                    Box(
                        Modifier
                            .size(30.dp)
                            .clip(CircleShape)
                            .background(color)
                            .clickable { record(ActivityType.HIGHLIGHT, name, "") }
                            .semantics { contentDescription = "Highlight $name" },
                    )
                }
            }
            OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth(), label = { Text("Note") })
            // Saves whatever the field holds, even an empty string. The panel then closes because
            // the record callback clears the selection.
            TextButton({ record(ActivityType.NOTE, "", note) }) { Text("Save note", color = Navy) }
        }
    }
}
