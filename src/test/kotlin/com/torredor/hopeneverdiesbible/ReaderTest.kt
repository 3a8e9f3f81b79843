package com.torredor.hopeneverdiesbible

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.torredor.hopeneverdiesbible.data.BibleRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Home, the reader, its saved verses in Activity, search and the topics, run as a user runs them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class ReaderTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val genesis1 = "In the beginning God created the heaven and the earth."

    private fun judson() = runBlocking { BibleRepository(rule.activity).bible("mm") }

    private fun assertReaderShows(text: String) {
        rule.waitFor("Ch 1")
        rule.waitFor(text)
        rule.onNodeWithText(text).assertIsDisplayed()
    }

    @Test
    fun homeShowsTheDaysVerseAndOpensItInTheReader() {
        val daily = DailyVerses.forToday()
        val text = judson().verse(daily.location)!!
        rule.waitFor(text)
        rule.onNodeWithText(daily.encouragement).assertExists()
        rule.onNodeWithText("Read in the Bible").performClick()
        assertReaderShows(text)
    }

    @Test
    fun readsKjvInAnotherChapterAndHebrewRightToLeft() {
        rule.openTab(AppTab.BIBLE)
        rule.onNodeWithText("KJV").performClick()
        rule.waitFor(genesis1)
        rule.onNodeWithText("Ch 2").performClick()
        rule.waitFor("Thus the heavens and the earth were finished")
        rule.onNodeWithText("HEBREW").performClick()
        rule.waitFor("וַיְכֻלּוּ")
        val number = rule.onNodeWithText("1", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        val verse = rule.onNodeWithText("וַיְכֻלּוּ", substring = true, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        assertTrue(number.left >= verse.right)
    }

    @Test
    fun highlightedAndNotedVersesAreKeptInActivity() {
        rule.openTab(AppTab.BIBLE)
        rule.onNodeWithText("KJV").performClick()
        rule.waitFor(genesis1)
        rule.onNodeWithText(genesis1).performClick()
        rule.onNodeWithContentDescription("Highlight green").performClick()
        rule.onNodeWithText(genesis1).performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Light comes first")
        rule.onNodeWithText("Save note").performClick()
        repeat(2) {
            rule.openTab(AppTab.ACTIVITY)
            rule.onNodeWithText("Highlight · Genesis 1:1").assertExists()
            rule.onNodeWithText("Note · Genesis 1:1").assertExists()
            rule.onNodeWithText("Light comes first").assertExists()
            rule.activityRule.scenario.recreate()
        }
    }

    @Test
    fun aSavedVerseOpensFromActivityAndIsDeletedForGood() {
        val john4 = "In him was life; and the life was the light of men."
        rule.openTab(AppTab.BIBLE)
        rule.onNodeWithText("KJV").performClick()
        rule.waitFor("John")
        rule.onNodeWithText("John").performClick()
        rule.onNodeWithText(john4).performClick()
        rule.onNodeWithText("♡ Save").performClick()
        rule.openTab(AppTab.ACTIVITY)
        rule.onNodeWithText("Saved · John 1:4").assertExists()
        rule.onNodeWithText("Open").performClick()
        assertReaderShows(john4)
        rule.openTab(AppTab.ACTIVITY)
        rule.onNodeWithText("Delete").performClick()
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("No saved, highlighted or noted verses yet.").assertExists()
    }

    @Test
    fun searchFindsHitsInTheChosenVersionsAndOpensOne() {
        rule.topBar("Search")
        val field = rule.onNode(hasSetTextAction())
        field.performTextInput(" G ")
        rule.onNodeWithText("Find").performClick()
        rule.waitFor("Nothing found")
        // JUDSON and KJV are chosen: a Myanmar word finds Judson, an English one KJV.
        field.performTextClearance()
        field.performTextInput("ဘုရားသခင်")
        rule.onNodeWithText("Find").performClick()
        rule.waitFor("JUDSON · ")
        field.performTextClearance()
        field.performTextInput("God")
        rule.onNodeWithText("Find").performClick()
        rule.waitFor("KJV · Genesis 1:1")
        rule.onNodeWithText("KJV · Genesis 1:1").performClick()
        assertReaderShows(genesis1)
    }

    @Test
    // Real text metrics on a short screen, so that the reader must scroll to the verse.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h480dp")
    fun chatOpensMoreWhoseTopicsOpenTheReader() {
        rule.topBar("Chat")
        listOf("Home", "Plans", "Lessons").forEach { rule.onNode(hasText(it) and !isSelectable()).assertExists() }
        rule.waitFor("Creation")
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("ယောဟန် ၁:၄-၅"))
        rule.onNodeWithText("ယောဟန် ၁:၄-၅").performClick()
        assertReaderShows(judson().books[2].chapters[0][3])
    }
}
