/*
 * Immutable record of one saved verse activity. updatedAt defaults to creation time, but upsert
 * overwrites it.
 */
package com.torredor.hopeneverdiesbible.data

data class VerseActivity(
    val id: String,
    val type: ActivityType,
    val location: VerseLocation,
    val reference: String,
    val text: String,
    val color: String = "",
    val note: String = "",
    val updatedAt: Long = System.currentTimeMillis()
)
