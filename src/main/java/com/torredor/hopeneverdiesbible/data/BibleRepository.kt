/*
 * Loads and caches the app's content. Bundled Bible editions, the reading plan and the topics come
 * from JSON assets. Hymns and study lessons are fetched from the content service and mirrored to
 * files for offline use. Every public method is a suspend function that moves its work to a
 * background dispatcher, so callers must run it in a coroutine. Bibles are cached per code in a
 * concurrent map, while the plan and the topics are kept in nullable fields once parsed. search
 * reads through bible() and so shares that cache.
 */
package com.torredor.hopeneverdiesbible.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/**
 * Order matters here. The first entry is the edition loadBible falls back to for unknown codes,
 * and these code strings are the keys that callers pass to bible and search.
 */
val BibleVersions = listOf(
    BibleVersion("mm", "JUDSON", "bible-data/mm.json"),
    BibleVersion("eng", "KJV", "bible-data/eng.json"),
    BibleVersion("hebwp", "HEBREW", "bible-data/hebwp.json", true),
    BibleVersion("grcwp", "GREEK", "bible-data/grcwp.json")
)

class BibleRepository(private val context: Context) {
    // The map is keyed by the requested code, not the resolved one. An unknown code therefore gets
    // its own entry, which holds the fallback edition's data.
    private val cache = ConcurrentHashMap<String, BibleData>()
    // This field and topicsCache stay null until a parse succeeds. A failed parse throws before
    // the assignment, so the next call reads the asset again.
    private var readingPlanCache: List<ReadingDay>? = null
    private var topicsCache: List<BibleTopic>? = null

    // The content service's address; the system property hope.content.url points it elsewhere.
    private val contentUrl get() = System.getProperty("hope.content.url", "https://content.example")

    // Returns the cached edition when there is one. Otherwise it parses the asset and stores the
    // result under code.
    suspend fun bible(code: String): BibleData = withContext(Dispatchers.IO) {
        cache[code] ?: loadBible(code).also { cache[code] = it }
    }

    private fun loadBible(code: String): BibleData {
        // Unknown codes fall back to the first bundled version.
        val version = BibleVersions.firstOrNull { it.code == code } ?: BibleVersions.first()
        // Reads the whole asset into memory, and use closes the reader before the JSON is parsed.
        val root = context.assets.open(version.asset).bufferedReader().use { JSONObject(it.readText()) }
        val bookArray = root.getJSONArray("books")
        val books = (0 until bookArray.length()).map { bookIndex ->
            val src = bookArray.getJSONObject(bookIndex)
            val chapterArray = src.getJSONArray("chapters")
            // A book without an id gets its 1-based position, so the third book in the array gets
            // 3. Chapter and verse order follows the JSON arrays.
            BibleBook(
                src.optInt("id", bookIndex + 1),
                src.getString("name"),
                (0 until chapterArray.length()).map { chapterIndex ->
                    val verses = chapterArray.getJSONArray(chapterIndex)
                    (0 until verses.length()).map(verses::getString)
                }
            )
        }
        // A missing language falls back to the requested code and a missing edition to the version
        // label. For example, an eng asset lacking both fields yields language eng and edition
        // KJV.
        return BibleData(root.optString("language", code), root.optString("edition", version.label), books)
    }

    // Runs a case-insensitive substring search over each requested version in turn. It returns at
    // most limit hits across all versions combined.
    suspend fun search(query: String, versions: List<String>, limit: Int = 250): List<SearchResult> = withContext(Dispatchers.Default) {
        val needle = query.trim()
        // A query shorter than two characters after trimming returns nothing; for example, " a "
        // trims to "a" and is skipped.
        if (needle.length < 2) return@withContext emptyList()
        buildList {
            // distinct stops a repeated code from being scanned twice and producing duplicate
            // hits.
            versions.distinct().forEach { code ->
                val data = bible(code)
                // Codes outside BibleVersions are labelled with the edition read from the loaded
                // data.
                val label = BibleVersions.firstOrNull { it.code == code }?.label ?: data.edition
                // b, c and v are 0-based positions, so the first verse of the first chapter of the
                // first book is reported as (code, 0, 0, 0).
                data.books.forEachIndexed { b, book ->
                    book.chapters.forEachIndexed { c, verses ->
                        verses.forEachIndexed { v, verse ->
                            if (verse.contains(needle, ignoreCase = true)) {
                                // A hit keeps the requested code, so an unknown code that fell
                                // back to another edition still reports itself.
                                add(SearchResult(VerseLocation(code, b, c, v), label, book.name, verse))
                                // Stop the whole search once the limit is reached.
                                if (size >= limit) return@buildList
                            }
                        }
                    }
                }
            }
        }
    }

    suspend fun readingPlan(): List<ReadingDay> = withContext(Dispatchers.IO) {
        // The plan is parsed once and then served from the field. Every day needs ot, nt and
        // wisdom objects with the keys read below; if one is missing, getJSONObject or getString
        // throws and nothing is cached.
        readingPlanCache ?: run {
            val root = context.assets.open("reading-plan.json").bufferedReader().use { JSONObject(it.readText()) }
            val days = root.getJSONArray("days")
            val parsed = (0 until days.length()).map { i ->
                val day = days.getJSONObject(i)
                val ot = day.getJSONObject("ot")
                val nt = day.getJSONObject("nt")
                val wisdom = day.getJSONObject("wisdom")
                // Each section supplies an mm string and an eng string, and wisdom also carries a
                // kind.
                ReadingDay(
                    day.getInt("day"),
                    ot.getString("mm"), ot.getString("eng"),
                    nt.getString("mm"), nt.getString("eng"),
                    wisdom.getString("kind"), wisdom.getString("mm"), wisdom.getString("eng")
                )
            }
            parsed.also { readingPlanCache = it }
        }
    }

    suspend fun topics(): List<BibleTopic> = withContext(Dispatchers.IO) {
        topicsCache ?: run {
            val root = context.assets.open("bible-topics-burmese.json").bufferedReader().use { JSONObject(it.readText()) }
            val array = root.getJSONArray("topics")
            val parsed = (0 until array.length()).map { i ->
                val topic = array.getJSONObject(i)
                val refs = topic.getJSONArray("references")
                // The book number is passed through as stored, and only the chapter and the verses
                // are shifted. For example, chapter 3 with verses [16, 17] becomes chapter 2 with
                // [15, 16].
                BibleTopic(
                    topic.getInt("id"),
                    topic.getString("title"),
                    topic.optString("sourceTitle"),
                    (0 until refs.length()).map { j ->
                        val ref = refs.getJSONObject(j)
                        val verses = ref.getJSONArray("verses")
                        // Chapter and verse numbers are stored 1-based and kept 0-based.
                        TopicReference(
                            ref.getInt("book"),
                            ref.getInt("chapter") - 1,
                            (0 until verses.length()).map { k -> verses.getInt(k) - 1 },
                            ref.getString("label")
                        )
                    }
                )
            }
            parsed.also { topicsCache = it }
        }
    }

    // Nothing is cached in memory, so every call tries the network first and the saved file
    // second.
    suspend fun hymns(): List<Hymn> = withContext(Dispatchers.IO) {
        val cacheFile = File(context.filesDir, "hymns-cache.json")
        // Falls back to the last downloaded copy when the service can't be reached.
        val raw = try {
            val connection = URL("$contentUrl/api/hymns").openConnection() as HttpURLConnection
            try {
                // Each timeout is 8 seconds, so an unreachable service can delay the fallback by
                // up to that long per phase.
                connection.connectTimeout = 8_000
                connection.readTimeout = 8_000
                // A non-200 status throws IllegalStateException, which the catch below handles the
                // same way as a network failure.
                if (connection.responseCode != 200) error("Hymn service is unavailable")
                // The fresh body overwrites the file before parsing, so the file holds the latest
                // 200 response.
                connection.inputStream.bufferedReader().use { it.readText() }.also { cacheFile.writeText(it) }
            } finally {
                // Runs on success and on failure, so the connection is released before any
                // fallback read.
                connection.disconnect()
            }
        } catch (failure: Exception) {
            // With no saved copy, the original failure passes to the caller.
            if (cacheFile.exists()) cacheFile.readText() else throw failure
        }
        val root = JSONObject(raw)
        val hymns = root.getJSONArray("hymns")
        (0 until hymns.length()).map { index ->
            val item = hymns.getJSONObject(index)
            // id, title and lyrics are required, and a missing category becomes Hymns.
            Hymn(
                item.getInt("id"),
                item.optString("category", "Hymns"),
                item.getString("title"),
                item.getString("lyrics")
            )
        }
    }

    // Follows the same network-then-file flow as hymns, with its own endpoint and its own cache
    // file.
    suspend fun studyLessons(): List<StudyLesson> = withContext(Dispatchers.IO) {
        val cacheFile = File(context.filesDir, "study-lessons-cache.json")
        // Falls back to the last downloaded copy when the service can't be reached.
        val raw = try {
            val connection = URL("$contentUrl/api/study-lessons").openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 8_000
                connection.readTimeout = 8_000
                if (connection.responseCode != 200) error("Study lessons are unavailable")
                connection.inputStream.bufferedReader().use { it.readText() }.also { cacheFile.writeText(it) }
            } finally {
                connection.disconnect()
            }
        } catch (failure: Exception) {
            if (cacheFile.exists()) cacheFile.readText() else throw failure
        }
        val lessons = JSONObject(raw).getJSONArray("lessons")
        (0 until lessons.length()).map { index ->
            val item = lessons.getJSONObject(index)
            // quizOptions is optional; when it is absent, the lesson gets an empty option list.
            val options = item.optJSONArray("quizOptions")
            // id, courseTitle, title and body are required. A missing position defaults to 1, and
            // a missing quizAnswer or minutes to 0.
            StudyLesson(
                item.getInt("id"),
                item.getString("courseTitle"),
                item.optString("courseDescription"),
                item.optInt("position", 1),
                item.getString("title"),
                item.optString("scripture"),
                item.getString("body"),
                item.optString("quizQuestion"),
                options?.let { list -> (0 until list.length()).map(list::getString) }.orEmpty(),
                item.optInt("quizAnswer", 0),
                item.optInt("minutes")
            )
        }
    }
}
