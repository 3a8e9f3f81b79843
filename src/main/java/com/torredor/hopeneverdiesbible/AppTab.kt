/*
 * Lists the app's tabs in a fixed order, each with a display label and a short glyph string.
 */
package com.torredor.hopeneverdiesbible

enum class AppTab(val label: String, val glyph: String) {
    HOME("Home", "⌂"), BIBLE("Bible", "▤"), COMMENTARY("Study", "≡"),
    DICTIONARY("Words", "Aa"), HYMNS("Hymns", "♫"), LESSONS("Lessons", "◇"),
    PLANS("Plans", "✓"), ACTIVITY("Activity", "♡"), MORE("More", "•••")
}
