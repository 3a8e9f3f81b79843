/*
 * Holds a topic's id, title and source title, plus references whose chapter and verse numbers are
 * 0-based.
 */
package com.torredor.hopeneverdiesbible.data

data class BibleTopic(val id: Int, val title: String, val sourceTitle: String, val references: List<TopicReference>)
