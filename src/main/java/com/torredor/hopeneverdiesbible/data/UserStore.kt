/*
 * Keeps a font size and a list of verse activities in one private SharedPreferences file, with the
 * list stored as a single JSON array string. Every read parses the whole string again, and each
 * change rewrites the whole list. upsert and remove load the list, change it, save it with persist
 * and return the new list. The field names written in persist must match those read in activities.
 */
package com.torredor.hopeneverdiesbible.data

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

class UserStore(context: Context) {
    private val preferences = context.getSharedPreferences("hope_never_dies_bible", Context.MODE_PRIVATE)

    /**
     * Reads 19 when nothing has been saved yet.
     */
    var fontSize: Float
        get() = preferences.getFloat("font_size", 19f)
        set(value) = preferences.edit().putFloat("font_size", value).apply()

    fun activities(): List<VerseActivity> {
        // A missing key reads as an empty array, and a corrupt stored string also gives an empty
        // list instead of throwing.
        val array = try {
            JSONArray(preferences.getString("activities", "[]"))
        } catch (e: Exception) {
            JSONArray()
        }
        // Entries that cannot be parsed are skipped.
        return (0 until array.length()).mapNotNull { index ->
            runCatching {
                val item = array.getJSONObject(index)
                VerseActivity(
                    id = item.getString("id"),
                    type = ActivityType.valueOf(item.getString("type")),
                    location = VerseLocation(
                        version = item.getString("version"),
                        book = item.getInt("book"),
                        chapter = item.getInt("chapter"),
                        verse = item.getInt("verse")
                    ),
                    reference = item.getString("reference"),
                    text = item.getString("text"),
                    color = item.optString("color"),
                    note = item.optString("note"),
                    updatedAt = item.optLong("updatedAt", 0)
                )
            }.getOrNull()
        }.sortedByDescending { it.updatedAt }
    }

    fun upsert(activity: VerseActivity): List<VerseActivity> {
        // Any entry with the same id is dropped first, which keeps ids unique. The new copy goes
        // to the front with a fresh timestamp, so upserting B into [A, B] gives [B, A].
        val next = activities().filterNot { it.id == activity.id }.toMutableList()
        next.add(0, activity.copy(updatedAt = System.currentTimeMillis()))
        persist(next)
        return next
    }

    fun remove(id: String): List<VerseActivity> {
        // An unknown id leaves the list unchanged, but it is still rewritten.
        val next = activities().filterNot { it.id == id }
        persist(next)
        return next
    }

    /**
     * Matches on type and location equality, not on id. Because activities is sorted, this returns
     * the newest match.
     */
    fun find(type: ActivityType, location: VerseLocation): VerseActivity? =
        activities().firstOrNull { it.type == type && it.location == location }

    private fun persist(items: List<VerseActivity>) {
        val array = JSONArray()
        items.forEach { item ->
            array.put(
                JSONObject().apply {
                    put("id", item.id)
                    put("type", item.type.name)
                    put("version", item.location.version)
                    put("book", item.location.book)
                    put("chapter", item.location.chapter)
                    put("verse", item.location.verse)
                    put("reference", item.reference)
                    put("text", item.text)
                    put("color", item.color)
                    put("note", item.note)
                    put("updatedAt", item.updatedAt)
                }
            )
        }
        // Replaces the whole stored array on every call.
        preferences.edit().putString("activities", array.toString()).apply()
    }

    companion object {
        /**
         * Type X at location ("v", 1, 2, 3) gives "X:v:1:2:3". Each type and verse therefore gets
         * one id, so upsert replaces the earlier entry for that verse.
         */
        fun id(type: ActivityType, location: VerseLocation) =
            "${type.name}:${location.version}:${location.book}:${location.chapter}:${location.verse}"
    }
}
