/*
 * Robolectric tests of the two prompt activities' screens and outcomes. Each test starts from
 * reset settings. open builds an activity directly with the app name extra, and click fires a
 * view's click listener, failing if none is set. After each action the tests check what the
 * activity started, the stored userSelection and doNotShowPromptAgain, and the event names from
 * loggedEvents. The two subclasses at the top change the analytics prefix, one through a method
 * and one through a property.
 */
package com.dramevo.rating.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.dramevo.rating.R
import com.dramevo.rating.RatingPrompt
import com.dramevo.rating.RatingPromptOptions
import com.dramevo.rating.loggedEvents
import com.dramevo.rating.resetSettings
import com.dramevo.rating.settings
import com.dramevo.rating.util.UserSelection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PrefixedPopupActivity : PopupRatingPromptActivity() {
    override fun getAnalyticsPrepend() = "NOTES_"
}

class PrefixedLegacyActivity : LegacyRatingPromptActivity() {
    override val analyticsPrepend = "OLD_"
}

@RunWith(RobolectricTestRunner::class)
class PromptActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The store link expected whenever nothing else is registered to handle the view intents.
     */
    private val marketLink = Uri.parse("market://details?id=${app.packageName}")

    @Before
    fun setUp() = resetSettings()

    private fun <T : Activity> open(type: Class<T>, name: String? = "Notes"): T {
        // The popup's key is used for both activity types; the legacy test relies on the legacy
        // activity reading this extra too.
        val intent = Intent(app, type).putExtra(PopupRatingPromptActivity.EXTRA_APP_NAME, name)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * performClick returns true only when a click listener was set and ran.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    @Test
    fun popupShowsTheAppNameAccentColourAndDarkTheme() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Going through show means the popup is built from the intent RatingPrompt composes,
        // extras included.
        RatingPrompt.show(
            host,
            RatingPromptOptions.Builder().initialPromptTimeout(0).useAlternateStyle(
                RatingPromptOptions.Popup.Builder("Notes").accentColor(0xFF00AA00.toInt()).darkTheme(true)
            ).build()
        )
        val started = shadowOf(host).nextStartedActivity
        val prompt = Robolectric.buildActivity(PopupRatingPromptActivity::class.java, started).setup().get()

        val topText = prompt.findViewById<TextView>(R.id.top_text)
        assertEquals("Notes", topText.text.toString())
        // The accent colour appears as the title's background tint.
        assertEquals(0xFF00AA00.toInt(), topText.backgroundTintList!!.defaultColor)
        // The view two levels above the content area carries the dark theme's background.
        val page = prompt.findViewById<View>(R.id.tutorial_page_content).parent.parent as View
        assertEquals(app.getColor(R.color.rating_lib_background_dark), (page.background as ColorDrawable).color)
        assertEquals(
            app.getColor(R.color.tutorial_dark_background_indicator),
            prompt.findViewById<TextView>(R.id.cancel_button).currentTextColor
        )
        assertEquals(View.GONE, (prompt.findViewById<View>(R.id.tutorial_progress).parent as View).visibility)
        // Opening alone logs only the request, because nothing was accepted or denied yet.
        assertEquals(listOf("RATING_REQUESTED"), loggedEvents())
    }

    @Test
    fun popupRateOpensTheStoreStoresTheChoiceAndCloses() {
        val prompt = open(PopupRatingPromptActivity::class.java)
        prompt.click(R.id.continue_button)

        val store = shadowOf(prompt).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(marketLink, store.data)
        assertEquals(UserSelection.PROVIDE_RATING, app.settings.userSelection)
        // Accepting also sets the flag, so show never opens another prompt.
        assertTrue(app.settings.doNotShowPromptAgain)
        assertEquals("RATING_REQUEST_ACCEPTED", loggedEvents().last())
        assertTrue(prompt.isFinishing)
    }

    @Test
    fun popupRateOpensTheWebLinkWhereNothingHandlesMarket() {
        val web = Uri.parse("http://play.google.com/store/apps/details?id=${app.packageName}")
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, web),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        )
        // With activity checks on, starting the market intent, which nothing resolves, fails. The
        // prompt must then open the web link registered above.
        shadowOf(app).checkActivities(true)

        val prompt = open(PopupRatingPromptActivity::class.java)
        prompt.click(R.id.continue_button)

        assertEquals(web, shadowOf(prompt).nextStartedActivity.data)
        assertEquals("RATING_REQUEST_ACCEPTED", loggedEvents().last())
    }

    @Test
    fun popupNotNowStoresTheCheckboxAsShownAndATapOnItsRowFlipsIt() {
        // The flag is preset to true to show that denying overwrites it with the checkbox's state,
        // here unticked.
        app.settings.doNotShowPromptAgain = true
        val unticked = open(PopupRatingPromptActivity::class.java)
        unticked.click(R.id.cancel_button)
        assertFalse(app.settings.doNotShowPromptAgain)
        assertEquals(UserSelection.DENY_RATING, app.settings.userSelection)
        assertEquals("RATING_REQUEST_DENIED", loggedEvents().last())
        assertTrue(unticked.isFinishing)

        val ticked = open(PopupRatingPromptActivity::class.java)
        val checkbox = ticked.findViewById<CheckBox>(R.id.do_not_show_again_checkbox)
        // Tapping the row, not the box, ticks it, since InertCheckBox ignores touches.
        ticked.click(R.id.do_not_show_again_container)
        assertTrue(checkbox.isChecked)
        ticked.click(R.id.cancel_button)
        assertTrue(app.settings.doNotShowPromptAgain)
        // Denying starts nothing, unlike accepting.
        assertNull(shadowOf(ticked).nextStartedActivity)
    }

    @Test
    fun popupBackCountsAsADenial() {
        val prompt = open(PopupRatingPromptActivity::class.java)
        // Back is handled like the cancel button: it stores the denial and finishes.
        prompt.onBackPressed()

        assertEquals(UserSelection.DENY_RATING, app.settings.userSelection)
        assertEquals("RATING_REQUEST_DENIED", loggedEvents().last())
        assertTrue(prompt.isFinishing)
    }

    @Test
    fun legacyPromptOpensRatesAndDenies() {
        val rated = open(LegacyRatingPromptActivity::class.java)
        assertEquals("Notes", rated.findViewById<TextView>(R.id.top_text).text.toString())
        rated.click(R.id.continue_button)
        assertEquals(marketLink, shadowOf(rated).nextStartedActivity.data)
        assertTrue(app.settings.doNotShowPromptAgain)
        // The log is cleared between tests, so only this activity's two events are present.
        assertEquals(listOf("RATING_REQUESTED", "RATING_REQUEST_ACCEPTED"), loggedEvents())
        assertTrue(rated.isFinishing)

        val denied = open(LegacyRatingPromptActivity::class.java)
        // Two row taps tick the box and then untick it, so the denial stores false.
        denied.click(R.id.do_not_show_again_container)
        denied.click(R.id.do_not_show_again_container)
        denied.click(R.id.cancel_button)
        assertFalse(app.settings.doNotShowPromptAgain)
        assertEquals("RATING_REQUEST_DENIED", loggedEvents().last())
        assertTrue(denied.isFinishing)
    }

    @Test
    fun promptsWithoutAnAppNameThrow() {
        for (type in listOf(PopupRatingPromptActivity::class.java, LegacyRatingPromptActivity::class.java)) {
            // A null name makes setup throw, for both activity types.
            val error = assertThrows(IllegalArgumentException::class.java) { open(type, name = null) }
            assertEquals("You must provide the name of the app.", error.message)
        }
    }

    @Test
    fun eventsCarryTheSubclassPrefix() {
        // Each subclass puts its prefix before every event name, including the request logged on
        // opening.
        open(PrefixedPopupActivity::class.java).click(R.id.cancel_button)
        open(PrefixedLegacyActivity::class.java).click(R.id.continue_button)

        assertEquals(
            listOf("NOTES_RATING_REQUESTED", "NOTES_RATING_REQUEST_DENIED", "OLD_RATING_REQUESTED", "OLD_RATING_REQUEST_ACCEPTED"),
            loggedEvents()
        )
    }
}
