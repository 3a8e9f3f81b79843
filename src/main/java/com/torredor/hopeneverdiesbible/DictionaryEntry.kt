/*
 * Holds one dictionary term with its definition text.
 */
package com.torredor.hopeneverdiesbible

data class DictionaryEntry(val term: String, val definition: String)
