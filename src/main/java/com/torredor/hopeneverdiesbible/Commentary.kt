/*
 * Holds a commentary passage from start to end in a chapter, with its title, text, application and
 * refs.
 */
package com.torredor.hopeneverdiesbible

data class Commentary(val chapter: Int, val start: Int, val end: Int, val title: String, val text: String, val application: String, val refs: List<String>)
