/*
 * Shows a floating dialog that asks the user to rate the app, built from a single
 * LegacyRatingPromptPage. The app name and accent color come from intent extras. Each run of
 * onCreate advances the prompt schedule through RatingPrompt and logs a request event. The page
 * calls provideRating when the user accepts and cancelRatingRequest when the user declines. A back
 * press also counts as a decline. Every analytics event name starts with analyticsPrepend.
 */
package com.dramevo.rating.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.dramevo.events.logAnalyticsEvent
import com.dramevo.rating.R
import com.dramevo.rating.RatingPrompt
import xyz.klinker.android.floating_tutorial.FloatingTutorialActivity
import xyz.klinker.android.floating_tutorial.TutorialPage
import xyz.klinker.android.floating_tutorial.util.DensityConverter

open class LegacyRatingPromptActivity : FloatingTutorialActivity() {

    /**
     * Lazy, so a missing extra only throws IllegalArgumentException when the name is first read,
     * which happens when the page sets its title.
     */
    internal val appName: String by lazy {
        intent.getStringExtra(EXTRA_APP_NAME) ?:
            throw IllegalArgumentException("You must provide the name of the app.")
    }
    internal val accentColor: Int by lazy {
        // Falls back to the library's accent color resource when the caller passes no color;
        // onCreate reads it first, to tint the status bar.
        intent.getIntExtra(EXTRA_ACCENT_COLOR, resources.getColor(R.color.rating_lib_prompt_dialog_accent))
    }

    /** Prepended to each analytics event logged. */
    open val analyticsPrepend = ""

    override fun getPages(): List<TutorialPage> = listOf(LegacyRatingPromptPage(this))

    override fun onBackPressed() {
        super.onBackPressed()
        // Logs the denial after the superclass has handled the back press.
        cancelRatingRequest()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = accentColor

        // Runs on every onCreate, including recreation after a configuration change, so each
        // recreation also advances the prompt count.
        RatingPrompt.calculateNextPromptAndIncrement(this)
        logAnalyticsEvent("${analyticsPrepend}RATING_REQUESTED")
    }

    fun provideRating() {
        val appPackage = application.packageName
        val uri = "market://details?id=$appPackage"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // NO_HISTORY keeps the store activity out of the back stack, and MULTIPLE_TASK with
        // NEW_DOCUMENT opens it in its own task.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        )
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Reached when no installed app handles the market scheme; the same package id then
            // opens in a browser.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackage")
                )
            )
        }

        // Logged after whichever store intent was launched.
        logAnalyticsEvent("${analyticsPrepend}RATING_REQUEST_ACCEPTED")
    }

    fun cancelRatingRequest() {
        logAnalyticsEvent("${analyticsPrepend}RATING_REQUEST_DENIED")
    }

    companion object {
        const val EXTRA_APP_NAME = "extra_app_name"
        const val EXTRA_ACCENT_COLOR = "extra_accent_color"

        /**
         * Sets the view 16 (as converted by DensityConverter.toDp) to the left and fully
         * transparent, then slides it to x 0 and fades it to alpha 1 after the given delay in
         * milliseconds.
         */
        fun quickViewReveal(view: View, delay: Long) {
            view.translationX = DensityConverter.toDp(view.context, 16) * -1f
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate()
                .translationX(0f)
                .alpha(1f)
                .setStartDelay(delay)
                .start()
        }
    }
}
