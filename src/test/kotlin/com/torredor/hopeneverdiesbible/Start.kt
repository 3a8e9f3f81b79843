package com.torredor.hopeneverdiesbible

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.torredor.hopeneverdiesbible.data.BibleRepository
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not a unit test (surefire's patterns skip the name): starts the content service's replacement and
 * MainActivity under Robolectric, and prints what the screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    init {
        ContentServiceStub.shared.use()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val daily = DailyVerses.forToday().location
        rule.waitFor(runBlocking { BibleRepository(rule.activity).bible(daily.version) }.reference(daily))
        println(rule.onRoot().printToString())
    }
}
