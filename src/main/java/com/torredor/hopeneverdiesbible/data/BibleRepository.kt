package com.torredor.hopeneverdiesbible.data

/**
 * Each asset is a JSON file under bible-data; only HEBREW sets rtl.
 */
val BibleVersions = listOf(
    BibleVersion("mm", "JUDSON", "bible-data/mm.json"),
    BibleVersion("eng", "KJV", "bible-data/eng.json"),
    BibleVersion("hebwp", "HEBREW", "bible-data/hebwp.json", true),
    BibleVersion("grcwp", "GREEK", "bible-data/grcwp.json")
)
