/*
 * Lists the user's verse activities as ActivityCards, or shows a plain message when there are
 * none. It adds no sorting or filtering: order, opening and removal all belong to the caller.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torredor.hopeneverdiesbible.data.VerseActivity
import com.torredor.hopeneverdiesbible.data.VerseLocation
import com.torredor.hopeneverdiesbible.ui.theme.Muted

/** Saved, highlighted and noted verses, in the order given. */
@Composable
fun ActivityScreen(activities: List<VerseActivity>, onOpenVerse: (VerseLocation) -> Unit, onRemove: (String) -> Unit) {
    // An empty list shows only the message and returns before any list is built.
    if (activities.isEmpty()) {
        Text("No saved, highlighted or noted verses yet.", Modifier.padding(24.dp), color = Muted)
        return
    }
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Keyed by activity id, so ids must be unique, and a card keeps its identity when the
        // cards around it are removed.
        items(activities, key = { it.id }) { ActivityCard(it, onOpenVerse, onRemove) }
    }
}
