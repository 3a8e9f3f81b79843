package com.torredor.hopeneverdiesbible.data

/** A single verse hit of a Bible search. */
data class SearchResult(
    /** Where the hit lives. */
    val location: VerseLocation,
    /** Short label of the Bible version the hit comes from. */
    val versionLabel: String,
    /** Book name of the hit. */
    val bookName: String,
    /** The verse's text. */
    val text: String
)
