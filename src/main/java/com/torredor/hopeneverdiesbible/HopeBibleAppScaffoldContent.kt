/*
 * Builds the app's root UI: HopeBibleApp creates the store, the repository and the shared state
 * holders, then passes them to a private content class that the Scaffold calls with its inner
 * padding. Which screen shows depends on three pieces of state: profileOpen, searchOpen and tab.
 * The top bar, the phone bottom bar, the tablet rail and the screens' callbacks all write to them.
 * The bottom bar and the rail are both hidden while the profile is open. Font size and activity
 * changes update the shared state and are written back to UserStore.
 */
package com.torredor.hopeneverdiesbible

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import com.torredor.hopeneverdiesbible.data.BibleRepository
import com.torredor.hopeneverdiesbible.data.UserStore
import com.torredor.hopeneverdiesbible.data.VerseActivity
import com.torredor.hopeneverdiesbible.data.VerseLocation
import com.torredor.hopeneverdiesbible.ui.theme.HopeTheme

/**
 * Holds the same state holders that HopeBibleApp remembers, not copies of their values, so writes
 * made here recompose both the scaffold's bottom bar and this content.
 */
private class HopeBibleAppScaffoldContent(
    private val tablet: Boolean,
    private val profileOpen: MutableState<Boolean>,
    private val tab: MutableState<AppTab>,
    private val searchOpen: MutableState<Boolean>,
    private val store: UserStore,
    private val repository: BibleRepository,
    private val openVerse: (VerseLocation) -> Unit,
    private val fontSize: MutableFloatState,
    private val activities: MutableState<List<VerseActivity>>,
    private val readerTarget: MutableState<VerseLocation?>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // Picking a tab on the rail also clears searchOpen, because the search screen would
            // otherwise keep covering the newly chosen tab.
            if (tablet && !profileOpen.value) {
                AppRail(tab.value) {
                    tab.value = it
                    searchOpen.value = false
                }
            }
            // weight(1f) gives this column all the width the rail leaves, and the whole width on
            // phones where no rail is drawn.
            Column(Modifier.weight(1f).fillMaxHeight()) {
                // Opening search also closes the profile, which would otherwise take precedence
                // and hide it. Chat goes to the MORE tab and clears both overlays. The profile
                // button toggles the profile, and showProfileBack follows the same flag.
                PremiumTopBar(
                    onSearch = {
                        searchOpen.value = true
                        profileOpen.value = false
                    },
                    onChat = {
                        tab.value = AppTab.MORE
                        profileOpen.value = false
                        searchOpen.value = false
                    },
                    onProfile = {
                        profileOpen.value = !profileOpen.value
                        searchOpen.value = false
                    },
                    showProfileBack = profileOpen.value,
                )
                // The profile screen takes precedence over search, which takes precedence over the selected tab.
                when {
                    // onFontSize is remembered with store as its key, so one lambda is reused
                    // across recompositions. It updates the shared float so every screen redraws
                    // with the new size, then writes the value to store.fontSize.
                    profileOpen.value ->
                        ProfileScreen(
                            fontSize = fontSize.floatValue,
                            onFontSize = remember(store) { { value: Float -> fontSize.floatValue = value; store.fontSize = value } },
                            onBack = { profileOpen.value = false },
                        )

                    // The second argument closes search. Opening a result goes through openVerse,
                    // which also clears searchOpen, so the Bible tab shows at once.
                    searchOpen.value ->
                        SearchScreen(repository, { searchOpen.value = false }, openVerse)

                    else ->
                        when (tab.value) {
                            // onSearch only sets searchOpen because this branch runs only while
                            // the profile is already closed.
                            AppTab.HOME ->
                                HomeScreen(
                                    repository = repository,
                                    onOpenBible = { tab.value = AppTab.BIBLE },
                                    onSearch = { searchOpen.value = true },
                                    onOpenPlans = { tab.value = AppTab.PLANS },
                                    onOpenVerse = openVerse,
                                    onOpenDailyCommentary = { tab.value = AppTab.COMMENTARY },
                                    onOpenStudyLessons = { tab.value = AppTab.LESSONS },
                                )

                            // target is whatever openVerse last stored, or null if no verse has
                            // been opened yet. onRecordActivity replaces the whole activity list
                            // with the list it is given.
                            AppTab.BIBLE ->
                                BibleScreen(
                                    repository = repository,
                                    store = store,
                                    activities = activities.value,
                                    fontSize = fontSize.floatValue,
                                    target = readerTarget.value,
                                    onRecordActivity = { activities.value = it },
                                )

                            AppTab.PLANS -> ReadingPlanScreen(repository)
                            AppTab.ACTIVITY ->
                                ActivityScreen(
                                    activities = activities.value,
                                    onOpenVerse = openVerse,
                                    onRemove = remember(store) { { id: String -> activities.value = store.remove(id) } },
                                )

                            AppTab.DICTIONARY -> DictionaryScreen(fontSize.floatValue)
                            AppTab.COMMENTARY -> CommentaryScreen(repository, fontSize.floatValue, openVerse)
                            AppTab.HYMNS -> HymnScreen(repository, fontSize.floatValue)
                            AppTab.LESSONS -> StudyLessonsScreen(repository, fontSize.floatValue)
                            // The MORE tab places shortcut buttons to three other tabs above
                            // MoreScreen.
                            AppTab.MORE ->
                                Column {
                                    Row(
                                        Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceEvenly,
                                    ) {
                                        TextButton({ tab.value = AppTab.HOME }) { Text("Home") }
                                        TextButton({ tab.value = AppTab.PLANS }) { Text("Plans") }
                                        TextButton({ tab.value = AppTab.LESSONS }) { Text("Lessons") }
                                    }
                                    MoreScreen(repository, openVerse)
                                }
                        }
                }
            }
        }
    }
}

/**
 * The app's root: creates the store, the repository and the shared state, and draws the scaffold
 * with the phone's tab bar (tablets use the rail inside the content instead).
 */
@Composable
fun HopeBibleApp() {
    val context = LocalContext.current
    val store = remember { UserStore(context) }
    val repository = remember { BibleRepository(context) }
    // The navigation flags use rememberSaveable, so they survive rotation and activity recreation.
    // The values below use plain remember and are rebuilt on recreation: fontSize and activities
    // are read again from the store, and readerTarget goes back to null.
    val tab = rememberSaveable { mutableStateOf(AppTab.HOME) }
    val profileOpen = rememberSaveable { mutableStateOf(false) }
    val searchOpen = rememberSaveable { mutableStateOf(false) }
    // The store's font size and activities are read only on first composition; after that the
    // state holders are the values the UI uses.
    val fontSize = remember { mutableFloatStateOf(store.fontSize) }
    val activities = remember { mutableStateOf(store.activities()) }
    val readerTarget = remember { mutableStateOf<VerseLocation?>(null) }
    // Width is measured in dp and is re-read whenever the configuration changes. For example, a
    // 411dp-wide phone in portrait gets the bottom bar, while an 800dp-wide screen gets the rail.
    val tablet = LocalConfiguration.current.screenWidthDp >= 600
    // Shared by search, home, activity, commentary and more screens: it sets the reader target
    // before switching to the Bible tab, and it clears search so the Bible screen is not covered.
    val openVerse: (VerseLocation) -> Unit = {
        readerTarget.value = it
        tab.value = AppTab.BIBLE
        searchOpen.value = false
    }
    // A new instance is built on each recomposition of HopeBibleApp. That is harmless because it
    // only holds references to state remembered above.
    val content = HopeBibleAppScaffoldContent(
        tablet, profileOpen, tab, searchOpen, store, repository, openVerse, fontSize, activities, readerTarget,
    )
    HopeTheme {
        Scaffold(
            bottomBar = {
                if (!tablet && !profileOpen.value) {
                    // One item is drawn per AppTab entry, in declaration order. Labels are 8sp and
                    // kept to a single line so that every entry fits across a phone's width.
                    NavigationBar(containerColor = Color.White) {
                        AppTab.entries.forEach { item ->
                            NavigationBarItem(
                                selected = tab.value == item,
                                onClick = {
                                    tab.value = item
                                    searchOpen.value = false
                                },
                                icon = { Text(item.glyph) },
                                label = { Text(item.label, fontSize = 8.sp, maxLines = 1) },
                            )
                        }
                    }
                }
            },
        ) { padding -> content(padding) }
    }
}
