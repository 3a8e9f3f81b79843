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
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torredor.hopeneverdiesbible.data.BibleData
import com.torredor.hopeneverdiesbible.data.BibleRepository
import com.torredor.hopeneverdiesbible.data.BibleTopic
import com.torredor.hopeneverdiesbible.data.BibleVersions
import com.torredor.hopeneverdiesbible.data.VerseLocation
import com.torredor.hopeneverdiesbible.ui.theme.Muted
import com.torredor.hopeneverdiesbible.ui.theme.Navy
import com.torredor.hopeneverdiesbible.ui.theme.Teal

/** Bible topics; a reference opens the reader at its first verse. */
@Composable
fun MoreScreen(repository: BibleRepository, openVerse: (VerseLocation) -> Unit) {
    val version = BibleVersions.first().code
    val topics by produceState<List<BibleTopic>?>(null) { value = repository.topics() }
    val data by produceState<BibleData?>(null) { value = repository.bible(version) }
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { Text("ကျမ်းစာ အကြောင်းအရာများ · Bible topics", color = Navy, style = MaterialTheme.typography.titleLarge) }
        items(topics.orEmpty(), key = { it.id }) { topic ->
            Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(topic.title, color = Navy, fontWeight = FontWeight.Bold)
                    if (topic.sourceTitle.isNotBlank()) Text(topic.sourceTitle, color = Muted)
                    topic.references.forEach { reference ->
                        TextButton({
                            // TopicReference.book is the book's id; VerseLocation.book is its position.
                            val book = data?.books?.indexOfFirst { it.id == reference.book } ?: -1
                            if (book >= 0) openVerse(VerseLocation(version, book, reference.chapter, reference.verses.firstOrNull() ?: 0))
                        }) { Text(reference.label, color = Teal) }
                    }
                }
            }
        }
    }
}
