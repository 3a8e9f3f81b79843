/*
 * Returns a click handler that, when called, writes the given title into the shared course title
 * state.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.runtime.MutableState

internal fun StudyLessonsCourseTitleClick(
    title: String,
    courseTitle: MutableState<String>,
): () -> Unit {
    return fun() {
        courseTitle.value = title
    }
}
