package com.torredor.hopeneverdiesbible.data

/** One Bible reference listed under a topic. */
data class TopicReference(
    /** Book number of the referenced verses. */
    val book: Int,
    /** Chapter number of the referenced verses. */
    val chapter: Int,
    /** Verses of that chapter listed under the topic. */
    val verses: List<Int>,
    /** Display label of the reference. */
    val label: String
)
