/*
 * Shows the rating request as a single floating page, taking the app name, accent colour and theme
 * from the launching intent's extras. On creation it colours the status bar, calls
 * RatingPrompt.calculateNextPromptAndIncrement and logs a request event. Back press or
 * cancelRatingRequest stores DENY_RATING, while provideRating opens the store listing and stores
 * PROVIDE_RATING. Every analytics event name starts with getAnalyticsPrepend().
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
import com.dramevo.rating.util.UserSelection
import com.dramevo.rating.settings
import xyz.klinker.android.floating_tutorial.FloatingTutorialActivity
import xyz.klinker.android.floating_tutorial.TutorialPage
import xyz.klinker.android.floating_tutorial.util.DensityConverter

/**
 * A floating view / popup type view for requesting a rating from the user.
 */
@Suppress("MemberVisibilityCanBePrivate")
open class PopupRatingPromptActivity : FloatingTutorialActivity() {

    /**
     * Read on first access, so a missing extra throws IllegalArgumentException only then.
     */
    internal val appName: String by lazy { intent.getStringExtra(EXTRA_APP_NAME)
        ?: throw IllegalArgumentException("You must provide the name of the app.")
    }

    internal val accentColor: Int by lazy {
        // Used only when the intent has no accent colour extra.
        val defaultColor = resources.getColor(R.color.rating_lib_prompt_dialog_accent)
        intent.getIntExtra(EXTRA_ACCENT_COLOR, defaultColor)
    }

    internal val darkTheme: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_DARK_THEME, false)
    }

    override fun getPages(): List<TutorialPage> {
        return listOf(PopupRatingPromptPage(this))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the superclass handling, so any back press records a denial.
        cancelRatingRequest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = accentColor
        // onCreate calls this on every creation of the activity.
        RatingPrompt.calculateNextPromptAndIncrement(this)
        logAnalyticsEvent("${getAnalyticsPrepend()}RATING_REQUESTED")
    }

    /** Prefix for the analytics event names; override to change it */
    open fun getAnalyticsPrepend() = ""

    fun cancelRatingRequest() {
        logAnalyticsEvent("${getAnalyticsPrepend()}RATING_REQUEST_DENIED")
        settings.userSelection = UserSelection.DENY_RATING
    }

    fun provideRating() {
        val uri = Uri.parse("market://details?id=${application.packageName}")
        val intent = Intent(Intent.ACTION_VIEW, uri)

        // NO_HISTORY keeps the store screen out of the back stack; NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When nothing handles the market scheme, the web listing for the same package opens
            // instead.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=${application.packageName}")
                )
            )
        }

        // Logged whichever of the two listings opened.
        logAnalyticsEvent("${getAnalyticsPrepend()}RATING_REQUEST_ACCEPTED")
        settings.userSelection = UserSelection.PROVIDE_RATING
    }

    companion object {
        const val EXTRA_APP_NAME = "extra_app_name"
        const val EXTRA_ACCENT_COLOR = "extra_accent_color"
        const val EXTRA_DARK_THEME = "extra_dark_theme"

        fun quickViewReveal(view: View, delay: Long) {
            // Negated so the view starts shifted left by the converted 16 value, then slides to 0
            // while fading from 0 to 1 after delay milliseconds.
            val dp16 = DensityConverter.toDp(view.context, 16) * -1
            view.translationX = dp16.toFloat()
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
