package com.torredor.hopeneverdiesbible

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AppTest {
    init {
        ContentServiceStub.shared.use()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun opensOnHomeAndEachTabOpensItsScreen() {
        rule.onNodeWithText("Verse of the day", substring = true).assertExists()
        mapOf(
            AppTab.BIBLE to "KJV",
            AppTab.COMMENTARY to "Daily commentary",
            AppTab.DICTIONARY to "Bible dictionary",
            AppTab.HYMNS to "Amazing Grace",
            AppTab.LESSONS to "ယုံကြည်ခြင်း အခြေခံ",
            AppTab.PLANS to "of 365",
            AppTab.ACTIVITY to "No saved, highlighted or noted verses yet.",
            AppTab.MORE to "Bible topics",
            AppTab.HOME to "Verse of the day",
        ).forEach { (tab, text) ->
            rule.openTab(tab)
            rule.waitFor(text)
        }
    }

    @Test
    fun topBarOpensSearchMoreAndProfile() {
        rule.topBar("Search")
        rule.onNodeWithText("← Close").assertExists()
        rule.topBar("Chat")
        rule.onNodeWithText("Bible topics", substring = true).assertExists()
        rule.onAllNodesWithText("← Close").assertCountEquals(0)
        rule.topBar("Profile")
        rule.onNodeWithText("Font size", substring = true).assertExists()
        rule.onAllNodes(tabItem(AppTab.HOME)).assertCountEquals(0)
        rule.topBar("Back")
        rule.onNodeWithText("Bible topics", substring = true).assertExists()
        rule.onAllNodes(tabItem(AppTab.HOME)).assertCountEquals(1)
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    fun tabletShowsTheRailBesideTheContentAndHidesItForProfile() {
        val home = rule.onNode(tabItem(AppTab.HOME)).fetchSemanticsNode().boundsInRoot
        val verse = rule.onNodeWithText("Verse of the day", substring = true).fetchSemanticsNode().boundsInRoot
        assertTrue(home.right <= verse.left && home.top < verse.top)
        rule.openTab(AppTab.PLANS)
        rule.waitFor("of 365")
        rule.topBar("Profile")
        rule.onAllNodes(tabItem(AppTab.HOME)).assertCountEquals(0)
    }
}
