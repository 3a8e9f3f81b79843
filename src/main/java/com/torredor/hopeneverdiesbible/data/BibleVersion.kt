/*
 * Describes a bundled edition: its lookup code, display label, asset path, and an rtl flag that
 * defaults to false.
 */
package com.torredor.hopeneverdiesbible.data

data class BibleVersion(val code: String, val label: String, val asset: String, val rtl: Boolean = false)
