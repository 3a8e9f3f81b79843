package com.torredor.hopeneverdiesbible

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.rules.ActivityScenarioRule
import java.io.File
import java.net.ServerSocket

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** The content service's replacement from stubs/, started on a free port on this machine. */
class ContentServiceStub : AutoCloseable {
    val url: String
    private val process: Process

    init {
        val port = ServerSocket(0).use { it.localPort }
        val java = File(System.getProperty("java.home"), "bin/java").path
        process = ProcessBuilder(java, "stubs/ContentService.java", "$port").redirectErrorStream(true).start()
        process.inputStream.bufferedReader().readLine()
        url = "http://127.0.0.1:$port"
    }

    /** Points the app's repository at this service. */
    fun use() = System.setProperty("hope.content.url", url)

    override fun close() {
        process.destroy()
        process.waitFor()
    }

    companion object {
        val shared by lazy { ContentServiceStub().also { Runtime.getRuntime().addShutdownHook(Thread(it::close)) } }
    }
}

fun <A : ComponentActivity> AndroidComposeTestRule<*, A>.waitFor(text: String) =
    waitUntil(15_000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** The tab's item in the bar or the rail. */
fun tabItem(tab: AppTab) = hasText(tab.label) and isSelectable()

fun <A : ComponentActivity> AndroidComposeTestRule<*, A>.openTab(tab: AppTab) = onNode(tabItem(tab)).performClick()

fun <A : ComponentActivity> AndroidComposeTestRule<*, A>.topBar(description: String) =
    onNodeWithContentDescription(description).performClick()
