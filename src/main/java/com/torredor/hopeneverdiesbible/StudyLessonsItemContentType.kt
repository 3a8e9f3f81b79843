package com.torredor.hopeneverdiesbible

// Lesson list items carry no content type.
private val StudyLessonsItemContentType: (Any?) -> Any? = { _ ->
    null
}
