package com.torredor.hopeneverdiesbible

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import androidx.test.core.app.ApplicationProvider
import com.torredor.hopeneverdiesbible.data.ActivityType
import com.torredor.hopeneverdiesbible.data.BibleRepository
import com.torredor.hopeneverdiesbible.data.UserStore
import com.torredor.hopeneverdiesbible.data.VerseActivity
import com.torredor.hopeneverdiesbible.data.VerseLocation
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The repository's and the store's rules that the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun searchNeedsTwoCharactersStopsAtTheLimitAndSearchesAVersionOnce() {
        runBlocking {
            val noAssets = object : ContextWrapper(context) {
                override fun getAssets(): AssetManager = error("a Bible was loaded")
            }
            assertTrue(BibleRepository(noAssets).search(" G ", listOf("eng")).isEmpty())
            val repository = BibleRepository(context)
            assertEquals(3, repository.search("the", listOf("eng"), limit = 3).size)
            assertEquals(repository.search("God", listOf("eng")), repository.search("God", listOf("eng", "eng")))
        }
    }

    @Test
    fun hymnsComeFromTheCachedCopyOnlyOnceTheServiceHasAnswered() {
        runBlocking {
            val repository = BibleRepository(context)
            val hymns = ContentServiceStub().use {
                it.use()
                repository.hymns()
            }
            assertEquals(hymns, repository.hymns())
            File(context.filesDir, "hymns-cache.json").delete()
            assertThrows(Exception::class.java) { runBlocking { repository.hymns() } }
        }
    }

    @Test
    fun upsertReplacesTheSameIdFirstAndUnreadableEntriesAreSkipped() {
        val store = UserStore(context)
        fun note(verse: Int, text: String) = VerseLocation("eng", 0, 0, verse).let {
            VerseActivity(UserStore.id(ActivityType.NOTE, it), ActivityType.NOTE, it, "Genesis 1:${verse + 1}", "", note = text)
        }
        store.upsert(note(0, "first"))
        store.upsert(note(1, "second"))
        assertEquals(listOf("again", "second"), store.upsert(note(0, "again")).map { it.note })
        val preferences = context.getSharedPreferences("hope_never_dies_bible", Context.MODE_PRIVATE)
        val stored = JSONArray(preferences.getString("activities", "[]")).put(JSONObject().put("id", "x").put("type", "LIKED"))
        preferences.edit().putString("activities", stored.toString()).commit()
        assertEquals(listOf("again", "second"), store.activities().map { it.note })
        preferences.edit().putString("activities", "not json").commit()
        assertTrue(store.activities().isEmpty())
    }
}
