/*
 * Holds a book's id, its name and its chapters, where each chapter is a list of verse strings.
 */
package com.torredor.hopeneverdiesbible.data

data class BibleBook(val id: Int, val name: String, val chapters: List<List<String>>)
