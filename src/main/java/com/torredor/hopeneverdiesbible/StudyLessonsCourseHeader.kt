/*
 * Builds the heading block for one course, made of a fixed label, the title, an optional
 * description and a lesson count. The description is read from the first lesson in the list, so
 * the caller must pass only this course's lessons. The count is simply the list size.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
 * An empty list shows no description and a count of 0, for example "0 သင်ခန်းစာ".
 */
@Composable
internal fun ColumnScope.StudyLessonsCourseHeader(
    title: String,
    lessonsInCourse: List<StudyLesson>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            Text("သင်ခန်းစာစု", color = Teal, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text(
                title,
                color = Navy,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 30.sp,
            )
            // The course description is taken from the first lesson of the course.
            val courseDescription = lessonsInCourse.firstOrNull()?.courseDescription
                ?.takeIf { description -> description.isNotBlank() }
            if (courseDescription != null) {
                // This spacer sits inside the null check, so a missing description adds no 8 dp
                // gap. The title then meets the 14 dp spacer directly.
                Spacer(Modifier.height(8.dp))
                // A first lesson whose courseDescription is only spaces renders the same as one
                // with no description.
                Text(
                    courseDescription,
                    color = Muted,
                    fontSize = 14.sp,
                    lineHeight = 23.sp,
                )
            }
            Spacer(Modifier.height(14.dp))
            Text("${lessonsInCourse.size} သင်ခန်းစာ", color = Teal, fontSize = 12.sp)
        },
    )
}
