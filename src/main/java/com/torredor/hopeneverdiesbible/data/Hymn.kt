/*
 * Holds one hymn as parsed from the hymns JSON by BibleRepository.hymns.
 */
package com.torredor.hopeneverdiesbible.data

data class Hymn(val id: Int, val category: String, val title: String, val lyrics: String)
