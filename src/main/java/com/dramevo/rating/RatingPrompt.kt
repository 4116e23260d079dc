/*
 * Decides whether to open a rating prompt now and which prompt activity to open. show reads the
 * shared settings and stops for good once doNotShowPromptAgain is set. On its first call it stamps
 * the first due time, and it opens nothing before that time. It then starts the popup or the
 * legacy activity, passing the app name and styling as intent extras.
 * calculateNextPromptAndIncrement pushes the due time forward by a backoff picked from the number
 * of prompts already shown; opening a prompt activity leads to it, as RatingPromptTest checks.
 */
package com.dramevo.rating

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dramevo.rating.ui.LegacyRatingPromptActivity
import com.dramevo.rating.ui.PopupRatingPromptActivity
import java.util.concurrent.TimeUnit

/**
 * The entry point for an app: call show() where a prompt may appear, for example in onCreate.
 */
object RatingPrompt {

    /**
     * Schedules the first prompt on the first call, then opens the chosen prompt once it is due;
     * nothing opens after the user asked never to see it again.
     */
    fun show(activity: Activity, options: RatingPromptOptions) {
        val settings = activity.settings
        if (settings.doNotShowPromptAgain) {
            return
        }

        val now = System.currentTimeMillis()
        // -1 means no schedule was ever set. For example, with initialPromptTimeoutDays 2 the
        // first call stores now plus 172,800,000 ms and then returns at the next check. So the
        // very first call opens a prompt only when the timeout is 0, because now is not earlier
        // than now plus 0.
        if (settings.shouldShowAtTimestamp == -1L) {
            settings.shouldShowAtTimestamp =
                now + TimeUnit.DAYS.toMillis(options.initialPromptTimeoutDays.toLong())
        }
        if (now < settings.shouldShowAtTimestamp) {
            return
        }

        val popup = options.popupOptions
        val dialog = options.dialogOptions
        // Popup options win when both are present; dialog options only supply the name for the
        // legacy activity. With neither set, the legacy activity still opens.
        val intent = if (popup != null) {
            Intent(activity, PopupRatingPromptActivity::class.java).apply {
                putExtra(PopupRatingPromptActivity.EXTRA_APP_NAME, popup.appName)
                // Colour and theme are added only when set, so the popup can tell "not given" from
                // any value.
                popup.accentColor?.let { putExtra(PopupRatingPromptActivity.EXTRA_ACCENT_COLOR, it) }
                popup.darkTheme?.let { putExtra(PopupRatingPromptActivity.EXTRA_DARK_THEME, it) }
            }
        } else {
            // Without dialog options, the name is the application's label from the package
            // manager.
            val appName = dialog?.appName
                ?: activity.applicationInfo.loadLabel(activity.packageManager).toString()
            Intent(activity, LegacyRatingPromptActivity::class.java)
                .putExtra(LegacyRatingPromptActivity.EXTRA_APP_NAME, appName)
        }
        activity.startActivity(intent)
    }

    /**
     * Schedules the next prompt after the backoff for the prompts shown so far, and counts this
     * one.
     */
    fun calculateNextPromptAndIncrement(context: Context) {
        val settings = context.settings
        val shown = settings.numberOfPrompts
        // The index is clamped to the last entry, so high counts reuse the final delay. The test
        // expects 3 days for counts 0 to 4, then 5, 10, 20 and 30, and 30 for every later count.
        val backoff = RepromptBackoff.entries[minOf(shown, RepromptBackoff.entries.lastIndex)]

        // Counting after scheduling means the backoff uses the count before this prompt.
        settings.shouldShowAtTimestamp = System.currentTimeMillis() + backoff.getScheduleTime()
        settings.numberOfPrompts = shown + 1
    }
}
