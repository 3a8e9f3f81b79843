package com.torredor.hopeneverdiesbible.data

/**
 * One lesson of a study course. [scripture] is a reference to a Bible passage.
 */
data class StudyLesson(
        val id: Int,
        /** Title of the course the lesson belongs to. */
        val courseTitle: String,
        val courseDescription: String,
        val position: Int,
        /** Lesson title. */
        val title: String,
        /** Scripture reference shown with the lesson. */
        val scripture: String,
        val body: String,
        /** Comprehension question of the lesson's quiz. */
        val quizQuestion: String,
        val quizOptions: List<String>,
        /** Index into [quizOptions] of the correct choice. */
        val quizAnswer: Int,
        /** Reading time of the lesson, in minutes. */
        val minutes: Int
)
