/*
 * Identifies a verse; data class equality is what find matches on.
 */
package com.torredor.hopeneverdiesbible.data

data class VerseLocation(val version: String, val book: Int, val chapter: Int, val verse: Int)
