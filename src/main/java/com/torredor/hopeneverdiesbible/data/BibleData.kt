/*
 * Holds one loaded edition: its language, its edition name and its books in asset order.
 */
package com.torredor.hopeneverdiesbible.data

data class BibleData(val language: String, val edition: String, val books: List<BibleBook>)
