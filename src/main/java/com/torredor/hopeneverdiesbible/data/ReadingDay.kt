package com.torredor.hopeneverdiesbible.data

/**
 * One day of a reading plan: Old Testament, New Testament and wisdom readings,
 * each given in Myanmar and English.
 */
data class ReadingDay(
    val day: Int,
    val otMm: String,
    val otEng: String,
    val ntMm: String,
    val ntEng: String,
    val wisdomKind: String,
    val wisdomMm: String,
    val wisdomEng: String
)
