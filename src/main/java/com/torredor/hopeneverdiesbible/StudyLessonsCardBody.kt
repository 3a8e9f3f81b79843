/*
 * Renders one lesson as a row with a fixed-width marker, followed by the title and, when present,
 * the scripture reference. The marker checks whether the lesson id, converted to a string, is in
 * the shared completed set. A change written to that state therefore recomposes the row with a
 * check mark.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torredor.hopeneverdiesbible.data.StudyLesson
import com.torredor.hopeneverdiesbible.ui.theme.Muted
import com.torredor.hopeneverdiesbible.ui.theme.Navy
import com.torredor.hopeneverdiesbible.ui.theme.Teal

/**
 * Only reads completed and never writes it, so marking a lesson done is left to the owner of that
 * state. As a ColumnScope extension, it must be called inside a Column.
 */
@Composable
internal fun ColumnScope.StudyLessonsCardBody(
    lesson: StudyLesson,
    completed: MutableState<Set<String>>,
) {
    // The 34 dp marker width keeps every title at the same offset, whether the marker shows a
    // check or a two-digit position.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Completed lessons show a check mark in place of their position.
        Text(
            text = if (lesson.id.toString() in completed.value) "✓" else lesson.position.toString(),
            modifier = Modifier.width(34.dp),
            color = Teal,
            fontWeight = FontWeight.Bold,
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                Text(lesson.title, color = Navy, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                if (lesson.scripture.isNotBlank()) {
                    // A blank scripture, including one of only spaces, is skipped, so no empty
                    // line adds height.
                    Text(lesson.scripture, color = Muted, fontSize = 12.sp)
                }
            },
        )
    }
}
