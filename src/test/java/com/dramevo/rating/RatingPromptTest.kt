/*
 * Robolectric tests of RatingPrompt's scheduling, its choice of prompt activity, and the backoff
 * sequence. Each test resets the cached settings and builds a fresh host activity. It calls show,
 * then takes the started intent from the host's shadow; a null intent means no prompt opened.
 * Timestamps are compared within a minute, because the code reads the clock itself.
 */
package com.dramevo.rating

import android.app.Activity
import android.content.Intent
import com.dramevo.rating.ui.LegacyRatingPromptActivity
import com.dramevo.rating.ui.PopupRatingPromptActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {

    private lateinit var host: Activity

    @Before
    fun setUp() {
        // Without this, settings would still belong to the previous test's context, keeping its
        // schedule, count and flag.
        resetSettings()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun showAndTakeStarted(options: RatingPromptOptions.Builder): Intent? {
        RatingPrompt.show(host, options.build())
        // nextStartedActivity also removes the intent from the queue, so each call sees only what
        // this show started.
        return shadowOf(host).nextStartedActivity
    }

    /**
     * Allows 60 s of drift, because the expected time and the stored time are read from the clock
     * at different moments.
     */
    private fun assertNear(expected: Long, actual: Long) =
        assertTrue("$actual is not near $expected", Math.abs(expected - actual) < 60_000)

    @Test
    fun showWaitsForTheFirstDelayThenOpensThePopupWithItsExtras() {
        val options = RatingPromptOptions.Builder()
            .initialPromptTimeout(2)
            .useAlternateStyle(
                RatingPromptOptions.Popup.Builder("Notes").accentColor(0xFF00FF00.toInt()).darkTheme(true)
            )

        // The first call only schedules the prompt for now plus 2 days, so nothing opens.
        assertNull(showAndTakeStarted(options))
        val due = host.settings.shouldShowAtTimestamp
        assertNear(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2), due)
        // A second call before the due time must neither open a prompt nor reschedule it.
        assertNull(showAndTakeStarted(options))
        assertEquals(due, host.settings.shouldShowAtTimestamp)

        // Moving the due time one millisecond into the past lets the next call open the popup.
        host.settings.shouldShowAtTimestamp = System.currentTimeMillis() - 1
        val started = showAndTakeStarted(options)!!
        assertEquals(PopupRatingPromptActivity::class.java.name, started.component!!.className)
        assertEquals("Notes", started.getStringExtra(PopupRatingPromptActivity.EXTRA_APP_NAME))
        assertEquals(0xFF00FF00.toInt(), started.getIntExtra(PopupRatingPromptActivity.EXTRA_ACCENT_COLOR, 0))
        assertTrue(started.getBooleanExtra(PopupRatingPromptActivity.EXTRA_DARK_THEME, false))
    }

    @Test
    fun dialogStyleAndNoStyleOpenTheLegacyPromptAndRandomOpensOneOfTheTwo() {
        // A timeout of 0 makes the first call both schedule and open.
        val dialog = showAndTakeStarted(
            RatingPromptOptions.Builder().initialPromptTimeout(0)
                .useAlternateStyle(RatingPromptOptions.Dialog.Builder("Notes"))
        )!!
        assertEquals(LegacyRatingPromptActivity::class.java.name, dialog.component!!.className)
        assertEquals("Notes", dialog.getStringExtra(LegacyRatingPromptActivity.EXTRA_APP_NAME))

        // with no label in the manifest, the application's label is its package name
        val noStyle = showAndTakeStarted(RatingPromptOptions.Builder().initialPromptTimeout(0))!!
        assertEquals(LegacyRatingPromptActivity::class.java.name, noStyle.component!!.className)
        assertEquals(host.packageName, noStyle.getStringExtra(LegacyRatingPromptActivity.EXTRA_APP_NAME))

        val random = showAndTakeStarted(
            RatingPromptOptions.Builder().initialPromptTimeout(0).useRandomAlternateStyle(
                RatingPromptOptions.Popup.Builder("Notes"), RatingPromptOptions.Dialog.Builder("Notes")
            )
        )!!
        assertTrue(
            random.component!!.className in
                listOf(PopupRatingPromptActivity::class.java.name, LegacyRatingPromptActivity::class.java.name)
        )
        // This reads the name with the popup's key whichever activity was picked. It holds only
        // while both activities use the same extra key.
        assertEquals("Notes", random.getStringExtra(PopupRatingPromptActivity.EXTRA_APP_NAME))
    }

    @Test
    fun nothingOpensOnceDoNotShowPromptAgainIsSet() {
        host.settings.doNotShowPromptAgain = true

        assertNull(showAndTakeStarted(RatingPromptOptions.Builder().initialPromptTimeout(0)))
        // The flag check returns before scheduling, so the timestamp keeps its unset value of -1.
        assertEquals(-1L, host.settings.shouldShowAtTimestamp)
    }

    @Test
    fun eachPromptShownSchedulesTheNextByTheBackoffAndCounts() {
        // Building the popup directly, without show, checks that opening it records a prompt: the
        // count becomes 1 and the next prompt is due in 3 days.
        val intent = Intent(host, PopupRatingPromptActivity::class.java)
            .putExtra(PopupRatingPromptActivity.EXTRA_APP_NAME, "Notes")
        Robolectric.buildActivity(PopupRatingPromptActivity::class.java, intent).setup()
        assertEquals(1, host.settings.numberOfPrompts)
        assertNear(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3), host.settings.shouldShowAtTimestamp)

        // days[n] is the delay expected once n prompts have been shown. Entry 0 was checked above,
        // and the loop covers counts 1 to 10, where the delay must stay at 30.
        val days = listOf(3, 3, 3, 3, 3, 5, 10, 20, 30, 30, 30)
        for (shown in 1 until days.size) {
            RatingPrompt.calculateNextPromptAndIncrement(host)
            assertEquals(shown + 1, host.settings.numberOfPrompts)
            assertNear(
                System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days[shown].toLong()),
                host.settings.shouldShowAtTimestamp
            )
        }
        // Backoff scheduling never sets the do-not-show flag.
        assertFalse(host.settings.doNotShowPromptAgain)
    }
}
