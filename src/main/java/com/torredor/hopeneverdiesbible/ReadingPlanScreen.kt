package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torredor.hopeneverdiesbible.data.BibleRepository
import com.torredor.hopeneverdiesbible.data.ReadingDay
import com.torredor.hopeneverdiesbible.ui.theme.Ink
import com.torredor.hopeneverdiesbible.ui.theme.Mist
import com.torredor.hopeneverdiesbible.ui.theme.Muted
import com.torredor.hopeneverdiesbible.ui.theme.Teal

/** The selected day of the one-year plan, today's by default, with its three readings. */
@Composable
fun ReadingPlanScreen(repository: BibleRepository) {
    val today = remember { dayOfYear().coerceAtMost(365) }
    val day = rememberSaveable { mutableIntStateOf(today) }
    val plan by produceState<List<ReadingDay>?>(null) { value = repository.readingPlan() }
    val reading = plan?.firstOrNull { it.day == day.intValue }
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { ReadingPlanCardItem(day, today) }
        if (plan != null && reading == null) {
            item { Text("ဤနေ့အတွက် ဖတ်စာ မရှိပါ · No reading for this day", color = Muted) }
        }
        if (reading != null) {
            item { ReadingCard("ဓမ္မဟောင်း · Old Testament", reading.otMm, reading.otEng) }
            item { ReadingCard("ဓမ္မသစ် · New Testament", reading.ntMm, reading.ntEng) }
            item { ReadingCard(reading.wisdomKind, reading.wisdomMm, reading.wisdomEng) }
        }
    }
}

@Composable
private fun ReadingCard(kind: String, mm: String, eng: String) {
    Card(shape = RoundedCornerShape(18.dp), colors = CardDefaults.cardColors(containerColor = Mist)) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(kind, color = Teal, fontWeight = FontWeight.Bold)
            Text(mm, color = Ink, fontWeight = FontWeight.Bold)
            Text(eng, color = Muted)
        }
    }
}
