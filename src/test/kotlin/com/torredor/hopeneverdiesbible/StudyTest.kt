package com.torredor.hopeneverdiesbible

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torredor.hopeneverdiesbible.data.BibleRepository
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.ServerSocket

/** The plan, commentary, dictionary, hymns, lessons and the font size, run as a user runs them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class StudyTest {
    init {
        ContentServiceStub.shared.use()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun repository() = BibleRepository(rule.activity)

    @Test
    fun planShowsTodayAndTheArrowsChangeTheDayAndItsReadings() {
        val today = dayOfYear().coerceAtMost(365)
        val reading = runBlocking { repository().readingPlan() }.firstOrNull { it.day == today }
        rule.openTab(AppTab.PLANS)
        rule.onNodeWithText("TODAY").assertExists()
        rule.onNodeWithText("Day $today of 365").assertExists()
        rule.waitFor(reading?.otEng ?: "No reading for this day")
        repeat(today) { rule.onNodeWithText("<").performClick() }
        rule.onNodeWithText("Day 1 of 365").assertExists()
        listOf("Genesis 1-2", "မဿဲ ၁", "Psalm 1").forEach { rule.waitFor(it) }
        rule.onNodeWithText(">").performClick()
        listOf("Day 2 of 365", "Genesis 3-4", "Matthew 2", "Proverbs").forEach { rule.waitFor(it) }
    }

    @Test
    fun commentaryShowsItsPassageAndOpensItInTheReader() {
        val commentary = Commentaries.forToday()
        val verse = runBlocking { repository().bible("mm") }.books[1].chapters[commentary.chapter][commentary.start]
        rule.openTab(AppTab.COMMENTARY)
        rule.waitFor(verse)
        rule.onNodeWithText(commentary.application).assertExists()
        rule.onNodeWithText("Open in the Bible").performClick()
        rule.waitFor("Ch 1")
        rule.onNodeWithText(verse).assertIsDisplayed()
    }

    @Test
    fun dictionaryShowsItsTerms() {
        rule.openTab(AppTab.DICTIONARY)
        DictionaryEntries.take(2).forEach {
            rule.onNodeWithText(it.term).assertExists()
            rule.onNodeWithText(it.definition).assertExists()
        }
    }

    @Test
    fun aHymnOpensOnItsLyrics() {
        rule.openTab(AppTab.HYMNS)
        rule.waitFor("1. Amazing Grace")
        rule.onNodeWithText("1. Amazing Grace").performClick()
        rule.onNodeWithText("Amazing grace! How sweet the sound", substring = true).assertExists()
        rule.onNodeWithText("← Hymns").performClick()
        rule.onNodeWithText("3. Rock of Ages").assertExists()
    }

    @Test
    fun aLessonsQuizIsAnsweredAndItsCompletionKept() {
        val radio = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton)
        rule.openTab(AppTab.LESSONS)
        rule.waitFor("ယုံကြည်ခြင်း အခြေခံ")
        rule.onNodeWithText("ယုံကြည်ခြင်း အခြေခံ").performClick()
        rule.onNodeWithText("ဘုရားသခင်၏ နှုတ်ကပတ်တော်").performClick()
        rule.onAllNodes(radio)[0].performClick()
        rule.onNodeWithText("အဖြေစစ်မည်").performClick()
        rule.onNodeWithText("တစ်ကြိမ်ထပ်ဖတ်ပြီး ပြန်စမ်းကြည့်ပါ။").assertExists()
        rule.onAllNodes(radio)[1].performClick()
        rule.onNodeWithText("အဖြေစစ်မည်").performClick()
        rule.onNodeWithText("မှန်ကန်ပါသည်။").assertExists()
        rule.onNodeWithText("သင်ခန်းစာ ပြီးစီးပါပြီ").performClick()
        rule.onNodeWithText("1 / 2 ခန်း ပြီးစီးပြီး").assertExists()
        rule.activityRule.scenario.recreate()
        rule.waitFor("1 / 2 ခန်း ပြီးစီးပြီး")
        rule.onNodeWithText("✓").assertExists()
    }

    @Test
    fun lessonsShowTheirErrorWhenTheServiceIsDownAndRetry() {
        System.setProperty("hope.content.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
        rule.openTab(AppTab.LESSONS)
        rule.waitFor("ထပ်ကြိုးစားမည်")
        ContentServiceStub.shared.use()
        rule.onNodeWithText("ထပ်ကြိုးစားမည်").performClick()
        rule.waitFor("ယုံကြည်ခြင်း အခြေခံ")
    }

    @Test
    fun theFontSizeStaysWithinItsBoundsAndIsKept() {
        rule.topBar("Profile")
        repeat(6) { rule.onNodeWithText("A−").performClick() }
        rule.onNodeWithText("${BibleTextLimits.MIN.toInt()} sp").assertExists()
        repeat(3) { rule.onNodeWithText("A+").performClick() }
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("${BibleTextLimits.MIN.toInt() + 3} sp").assertExists()
    }
}
