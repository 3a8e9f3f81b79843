/*
 * Shows study lessons in three levels (course index, one course's lesson list, one lesson with an
 * optional quiz) and loads them through the repository, retrying whenever the retry counter
 * changes. Which level is drawn depends only on whether the lessons are loaded and on
 * currentCourse and currentLessonId; each branch draws its level and returns early. Completed
 * lesson ids are kept as strings in private shared preferences and mirrored in the completed
 * state. A lesson can be marked complete only when it has no quiz or the quiz was checked correct.
 */
package com.torredor.hopeneverdiesbible

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torredor.hopeneverdiesbible.data.BibleRepository
import com.torredor.hopeneverdiesbible.data.StudyLesson
import com.torredor.hopeneverdiesbible.ui.theme.Ink
import com.torredor.hopeneverdiesbible.ui.theme.Mist
import com.torredor.hopeneverdiesbible.ui.theme.Muted
import com.torredor.hopeneverdiesbible.ui.theme.Navy
import com.torredor.hopeneverdiesbible.ui.theme.Paper
import com.torredor.hopeneverdiesbible.ui.theme.Teal

@Composable
fun StudyLessonsScreen(repository: BibleRepository, fontSize: Float) {
    val context = LocalContext.current
    // Remembered so the preferences lookup runs once per composition entry rather than on every
    // recomposition.
    val progress = remember { context.getSharedPreferences("study-lessons-progress", Context.MODE_PRIVATE) }
    // Read once on entry; afterwards only the completion button changes this state, writing it
    // back to the same "completed" key.
    var completed by remember { mutableStateOf(progress.getStringSet("completed", emptySet())?.toSet() ?: emptySet()) }
    // rememberSaveable keeps the open course, lesson and chosen option across configuration
    // changes, while feedback below uses remember and is cleared by them.
    var currentCourse by rememberSaveable { mutableStateOf<String?>(null) }
    var currentLessonId by rememberSaveable { mutableStateOf<Int?>(null) }
    // -1 stands for no option chosen; real choices are option indices from 0.
    var answer by rememberSaveable { mutableIntStateOf(-1) }
    var feedback by remember { mutableStateOf("") }
    var retry by remember { mutableIntStateOf(0) }
    var error by remember { mutableStateOf("") }

    // Keying on retry makes each increment re-run the load from null, under the spinner. A failure
    // yields an empty list rather than null, so the spinner ends and the error branch takes over.
    val lessons by produceState<List<StudyLesson>?>(initialValue = null, retry) {
        // Cleared first so that a successful retry drops the old message and the error branch
        // stops being chosen.
        error = ""
        value = null
        value = try {
            repository.studyLessons()
        } catch (e: Exception) {
            error = "သင်ခန်းစာများကို ဖွင့်၍မရပါ။ အင်တာနက်ချိတ်ဆက်မှုကို စစ်ဆေးပါ။"
            emptyList()
        }
    }
    // groupBy keeps course titles in the order they first appear in the loaded list, which is the
    // order the course index shows.
    val courses = (lessons ?: emptyList()).groupBy { it.courseTitle }
    // With no course open, the lookup finds nothing and this is empty. Lessons sort by position
    // and then by id, so two lessons at position 1 with ids 7 and 3 come out as 3, 7.
    val selectedCourse = courses[currentCourse].orEmpty().sortedWith(compareBy({ it.position }, { it.id }))
    // The lesson is looked up only inside the open course, so an id that is absent from it gives
    // null and the screen falls back to that course's lesson list.
    val selectedLesson = selectedCourse.firstOrNull { it.id == currentLessonId }
    // Counts this course's lessons whose id string is in the completed set, for the header and
    // progress bar.
    val courseCompleted = selectedCourse.count { completed.contains(it.id.toString()) }

    Column(Modifier.fillMaxSize().background(Paper)) {
        if (currentCourse != null) {
            // Returning to the index also clears the lesson, answer and feedback so no quiz state
            // carries into the next course.
            TextButton(
                onClick = {
                    currentCourse = null
                    currentLessonId = null
                    answer = -1
                    feedback = ""
                },
                modifier = Modifier.padding(start = 12.dp, top = 4.dp)
            ) { Text("← သင်ခန်းစာ ခေါင်းစုများ") }
        }

        // The back button above, if any, stays visible while loading, because this return only
        // leaves the Column lambda.
        if (lessons == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Teal)
            }
            return@Column
        }

        // Checked before the empty-courses case because a failed load also leaves an empty list.
        if (error.isNotBlank()) {
            Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center) {
                Text(error, color = Ink, lineHeight = 26.sp)
                Spacer(Modifier.height(12.dp))
                OutlinedButton(onClick = { retry++ }) { Text("ထပ်ကြိုးစားမည်") }
            }
            return@Column
        }

        // Reached only after a successful load that returned no lessons.
        if (courses.isEmpty()) {
            Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center) {
                Text("ကျမ်းစာလေ့လာမှု", color = Navy, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                Text(
                    "သင်ခန်းစာများ မထည့်ရသေးပါ။ Website ရှိ Admin → Lessons မှ Published ပြုလုပ်ပြီးနောက် ဤနေရာတွင် ပေါ်လာပါမည်။",
                    color = Muted,
                    lineHeight = 26.sp
                )
            }
            return@Column
        }

        // A course is open but no lesson in it is selected. If the course title no longer exists
        // after a reload, selectedCourse is empty and the header reads 0 / 0.
        if (selectedLesson == null && currentCourse != null) {
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(18.dp),
                verticalArrangement = Arrangement.spacedBy(11.dp)
            ) {
                item {
                    // Guarded against division by zero; for example, 3 of 4 lessons done gives
                    // 0.75.
                    val progressFraction =
                        if (selectedCourse.isEmpty()) 0f else courseCompleted.toFloat() / selectedCourse.size
                    Card(colors = CardDefaults.cardColors(containerColor = Mist), shape = RoundedCornerShape(22.dp)) {
                        Column(Modifier.padding(20.dp)) {
                            Text(currentCourse.orEmpty(), color = Navy, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.height(6.dp))
                            Text("$courseCompleted / ${selectedCourse.size} ခန်း ပြီးစီးပြီး", color = Muted, fontSize = 22.sp)
                            Spacer(Modifier.height(10.dp))
                            LinearProgressIndicator(
                                progress = { progressFraction },
                                modifier = Modifier.fillMaxWidth().height(6.dp),
                                color = Teal,
                                trackColor = Paper,
                                strokeCap = androidx.compose.ui.graphics.StrokeCap.Round
                            )
                        }
                    }
                }
                // Keyed by lesson id so item identity follows the lesson rather than its place in
                // the list.
                items(selectedCourse, key = { it.id }) { courseLesson ->
                    val done = completed.contains(courseLesson.id.toString())
                    Card(
                        colors = CardDefaults.cardColors(containerColor = Mist),
                        shape = RoundedCornerShape(20.dp),
                        onClick = {
                            currentLessonId = courseLesson.id
                            answer = -1
                            feedback = ""
                        }
                    ) {
                        Row(
                            Modifier.fillMaxWidth().padding(18.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(Modifier.weight(1f)) {
                                Text(courseLesson.title, color = Navy, fontWeight = FontWeight.Bold, fontSize = 24.sp)
                                Spacer(Modifier.height(5.dp))
                                Text("${courseLesson.minutes} minutes", color = Muted, fontSize = 20.sp)
                            }
                            Text(if (done) "✓" else "→", color = Teal, fontWeight = FontWeight.Bold, fontSize = 30.sp)
                        }
                    }
                }
            }
            return@Column
        }

        // No course is open, so the course index is shown.
        if (selectedLesson == null) {
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(18.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                item {
                    Card(colors = CardDefaults.cardColors(containerColor = Mist), shape = RoundedCornerShape(22.dp)) {
                        Column(Modifier.padding(20.dp)) {
                            Text("ကျမ်းစာလေ့လာမှု", color = Navy, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.height(6.dp))
                            Text(
                                "လိုအပ်ချက်အလိုက် ရွေးချယ်နိုင်သည့် သင်ခန်းစာ ခေါင်းစုများ",
                                color = Muted
                            )
                        }
                    }
                }
                // Tapping a course only sets currentCourse; the lesson list then appears through
                // the branch above.
                items(courses.keys.toList()) { courseTitle ->
                    val courseLessons = courses[courseTitle].orEmpty()
                    Card(
                        colors = CardDefaults.cardColors(containerColor = Mist),
                        shape = RoundedCornerShape(20.dp),
                        onClick = { currentCourse = courseTitle }
                    ) {
                        Row(
                            Modifier.fillMaxWidth().padding(18.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(Modifier.weight(1f)) {
                                Text(courseTitle, color = Navy, fontWeight = FontWeight.Bold, fontSize = 28.sp)
                                Spacer(Modifier.height(5.dp))
                                Text("${courseLessons.size} ခန်း", color = Muted, fontSize = 22.sp)
                            }
                            Text("→", color = Teal, fontWeight = FontWeight.Bold, fontSize = 30.sp)
                        }
                    }
                }
            }
            return@Column
        }

        // A local copy of the non-null lesson, so the lambdas below can use it without null
        // checks.
        val lesson = selectedLesson

        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(19.dp, 12.dp),
            verticalArrangement = Arrangement.spacedBy(17.dp)
        ) {
            item {
                // A 1-based position within the sorted course. The lesson at index 2 shows "Lesson
                // 3", and a missing match (-1) is shown as 1.
                val index = selectedCourse.indexOfFirst { it.id == lesson.id }.coerceAtLeast(0) + 1
                Card(colors = CardDefaults.cardColors(containerColor = Mist), shape = RoundedCornerShape(22.dp)) {
                    Column(Modifier.padding(20.dp)) {
                        Text(lesson.courseTitle, color = Teal, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
                        Spacer(Modifier.height(7.dp))
                        Text(lesson.title, color = Navy, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(13.dp))
                        Text(
                            "Lesson $index • ${lesson.minutes} minutes",
                            color = Muted,
                            fontWeight = FontWeight.Bold,
                            fontSize = 21.sp
                        )
                    }
                }
            }
            // Splits the body at blank lines, including lines that hold only whitespace, so "A\n
            // \nB" becomes two sections while single newlines stay inside a section.
            val sections = lesson.body.split(Regex("\\n\\s*\\n"))
            items(sections.size) { index ->
                val section = sections[index]
                Text(section.trim(), color = Ink, fontSize = BibleTextLimits.verseFont(fontSize).sp, lineHeight = 41.sp)
            }

            val options = lesson.quizOptions
            // The quiz appears only when there is both a question and at least one option; the
            // button logic below tests the same condition.
            if (lesson.quizQuestion.isNotBlank() && options.isNotEmpty()) {
                item {
                    Text(
                        lesson.quizQuestion,
                        color = Navy,
                        fontWeight = FontWeight.Bold
                    )
                }
                items(options.indices.toList()) { index ->
                    Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(
                            selected = answer == index,
                            onClick = { answer = index; feedback = "" }
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            options[index],
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            }

            // Shows whichever message the check or completion button last set.
            if (feedback.isNotBlank()) {
                item {
                    Text(
                        feedback,
                        color = Teal,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            item {
                // Feedback equal to the correct-answer message, which only the check button sets
                // when answer matches quizAnswer, is what unlocks completion. Because the
                // comparison is on the exact text, the two strings must stay identical.
                if (lesson.quizQuestion.isBlank() || lesson.quizOptions.isEmpty() || feedback == "မှန်ကန်ပါသည်။") {
                    Button(
                        onClick = {
                            if (lesson.quizQuestion.isNotBlank() && lesson.quizOptions.isNotEmpty() && answer != lesson.quizAnswer) {
                                feedback = "တစ်ကြိမ်ထပ်ဖတ်ပြီး ပြန်စမ်းကြည့်ပါ။"
                                return@Button
                            }
                            completed = completed + lesson.id.toString()
                            progress.edit().putStringSet("completed", completed).apply()
                            currentLessonId = null
                            answer = -1
                            feedback = ""
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = Teal),
                        modifier = Modifier.fillMaxWidth().height(54.dp),
                        shape = RoundedCornerShape(17.dp)
                    ) { Text("သင်ခန်းစာ ပြီးစီးပါပြီ") }
                } else {
                    // Shown while a quiz exists and has not been checked correct. Checking with no
                    // choice (-1) never matches a valid answer index, so it yields the retry
                    // message.
                    Button(
                        onClick = {
                            feedback = if (answer == lesson.quizAnswer) "မှန်ကန်ပါသည်။" else "တစ်ကြိမ်ထပ်ဖတ်ပြီး ပြန်စမ်းကြည့်ပါ။"
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = Teal),
                        modifier = Modifier.fillMaxWidth().height(54.dp),
                        shape = RoundedCornerShape(17.dp)
                    ) { Text("အဖြေစစ်မည်") }
                }
            }
        }
    }
}
