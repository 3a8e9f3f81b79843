/*
 * Pairs a verse location with an encouragement text for that verse.
 */
package com.torredor.hopeneverdiesbible

import com.torredor.hopeneverdiesbible.data.VerseLocation

data class DailyVerse(val location: VerseLocation, val encouragement: String)
