/*
 * Loads the hymn list from the repository and shows one of four states: a spinner while loading,
 * an error with Retry, one hymn's lyrics, or the list grouped by category. A retry counter
 * restarts the load, a failed flag records whether the last load threw, and openId picks the open
 * hymn. The open hymn is looked up by id in the freshly loaded list, so an id that no longer
 * matches falls back to the list.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torredor.hopeneverdiesbible.data.BibleRepository
import com.torredor.hopeneverdiesbible.data.Hymn
import com.torredor.hopeneverdiesbible.ui.theme.Ink
import com.torredor.hopeneverdiesbible.ui.theme.Navy
import com.torredor.hopeneverdiesbible.ui.theme.Teal

/** Hymns from the content service (or its cached copy), by category; one opens on its lyrics. */
@Composable
fun HymnScreen(repository: BibleRepository, fontSize: Float) {
    // Changes to this counter rerun the load below; nothing else reads its value.
    var retry by remember { mutableIntStateOf(0) }
    var failed by remember { mutableStateOf(false) }
    // rememberSaveable keeps the open hymn across configuration changes, while the list itself is
    // reloaded.
    var openId by rememberSaveable { mutableStateOf<Int?>(null) }
    // Keyed on retry. Each run clears failed and value first, so a retry shows the spinner again
    // instead of the old error.
    val hymns by produceState<List<Hymn>?>(null, retry) {
        failed = false
        value = null
        value = try {
            repository.hymns()
        } catch (e: Exception) {
            // failed is set before value, and value becomes an empty list rather than null, so the
            // screen moves from the spinner to the error branch. Any Exception counts as a
            // failure.
            failed = true
            emptyList()
        }
    }
    // The local copy lets the when branches treat the list as non-null.
    val list = hymns
    val open = list?.firstOrNull { it.id == openId }
    when {
        // Branch order matters: loading is checked first, then failure, so the empty list from a
        // failed load never reaches the list branch.
        list == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = Teal) }
        failed -> Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center) {
            Text("ဓမ္မသီချင်းများကို ဖွင့်၍မရပါ · Hymns can't be loaded", color = Ink)
            OutlinedButton({ retry++ }) { Text("ထပ်ကြိုးစားမည် · Retry") }
        }
        // Reached only when the loaded list holds a hymn whose id equals openId.
        open != null -> Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp)) {
            // Clearing openId returns to the list without reloading it.
            TextButton({ openId = null }) { Text("← Hymns") }
            Text(open.title, color = Navy, style = MaterialTheme.typography.headlineMedium)
            val font = BibleTextLimits.verseFont(fontSize)
            Text(open.lyrics, Modifier.padding(top = 12.dp), color = Ink, fontSize = font.sp, lineHeight = (font * 1.6f).sp)
        }
        else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // groupBy keeps categories in the order they first appear and hymns in list order
            // within each category, so the loaded order decides the layout.
            list.groupBy { it.category }.forEach { (category, inCategory) ->
                item { Text(category, color = Teal, fontWeight = FontWeight.Bold) }
                // Hymn ids are the lazy keys and must be unique across all categories, or the list
                // throws. Category headers have no key.
                items(inCategory, key = { it.id }) { hymn ->
                    Card(onClick = { openId = hymn.id }, colors = CardDefaults.cardColors(containerColor = Color.White)) {
                        Text("${hymn.id}. ${hymn.title}", Modifier.fillMaxWidth().padding(16.dp), color = Navy, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
