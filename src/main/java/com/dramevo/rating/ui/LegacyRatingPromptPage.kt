/*
 * Builds the only page of the legacy rating prompt. It inflates the prompt layout, colors it with
 * the activity's accent, hides the tutorial's built-in controls and wires the accept, cancel and
 * opt-out actions. Accepting always sets the opt-out flag, opens the store and closes the dialog.
 * Cancelling saves the checkbox state as the opt-out flag, logs a denial and closes the dialog.
 * The lazy view lookups cache their first result, so they must only be read after initPage has set
 * the content view.
 */
package com.dramevo.rating.ui

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.dramevo.rating.R
import com.dramevo.rating.settings
import com.dramevo.rating.view.InertCheckBox
import xyz.klinker.android.floating_tutorial.TutorialPage

@SuppressLint("ViewConstructor")
open class LegacyRatingPromptPage(private val promptActivity: LegacyRatingPromptActivity) :
    TutorialPage(promptActivity) {

    private val nextButton by lazy {
        findViewById<View>(R.id.continue_button)
    }
    private val cancelButton by lazy {
        findViewById<View>(R.id.cancel_button)
    }

    private val topText by lazy {
        findViewById<TextView>(R.id.top_text)
    }

    private val bottomTextOne by lazy {
        findViewById<TextView>(R.id.bottom_text_1)
    }

    private val bottomTextTwo by lazy {
        findViewById<TextView>(R.id.bottom_text_2)
    }

    /**
     * The parent of the tutorial's progress indicator, which is the container for the framework's
     * own navigation controls.
     */
    private val originalButtons by lazy {
        findViewById<View>(R.id.tutorial_progress).parent as View
    }

    private val doNotShowAgain by lazy {
        findViewById<View>(R.id.do_not_show_again_container)
    }

    private val doNotShowAgainCheckbox by lazy {
        findViewById<InertCheckBox>(R.id.do_not_show_again_checkbox)
    }

    /**
     * Staggers the reveals: the bottom texts and checkbox row appear at 300, 375 and 475 ms, and
     * the five stars at 300 to 500 ms, 50 ms apart.
     */
    override fun animateLayout() {
        LegacyRatingPromptActivity.quickViewReveal(findViewById(R.id.bottom_text_1), 300L)
        LegacyRatingPromptActivity.quickViewReveal(findViewById(R.id.bottom_text_2), 75L + 300L)
        LegacyRatingPromptActivity.quickViewReveal(
            findViewById(R.id.do_not_show_again_container),
            175L + 300L
        )

        LegacyRatingPromptActivity.quickViewReveal(findViewById(R.id.star_1), 300L)
        LegacyRatingPromptActivity.quickViewReveal(findViewById(R.id.star_2), 50L + 300L)
        LegacyRatingPromptActivity.quickViewReveal(findViewById(R.id.star_3), 100L + 300L)
        LegacyRatingPromptActivity.quickViewReveal(findViewById(R.id.star_4), 150L + 300L)
        LegacyRatingPromptActivity.quickViewReveal(findViewById(R.id.star_5), 200L + 300L)
    }

    @SuppressLint("SetTextI18n")
    override fun initPage() {
        setContentView(R.layout.rating_lib_prompt_page)

        topText.text = promptActivity.appName
        topText.backgroundTintList = ColorStateList.valueOf(promptActivity.accentColor)

        nextButton.backgroundTintList = ColorStateList.valueOf(promptActivity.accentColor)
        // The checkbox uses the tutorial's light background indicator color rather than the accent
        // color.
        doNotShowAgainCheckbox.buttonTintList = ColorStateList.valueOf(promptActivity.resources.getColor(R.color.tutorial_light_background_indicator))

        originalButtons.visibility = View.GONE // hide the original buttons

        // Tapping anywhere in the row toggles the checkbox.
        doNotShowAgain.setOnClickListener {
            doNotShowAgainCheckbox.isChecked = !doNotShowAgainCheckbox.isChecked
        }
        nextButton.setOnClickListener {
            // Accepting opts out of future prompts whatever the checkbox shows.
            promptActivity.settings.doNotShowPromptAgain = true
            promptActivity.provideRating()
            promptActivity.finishAnimated()
        }
        cancelButton.setOnClickListener {
            // Stores the checkbox state as it is, so cancelling with the box unchecked writes
            // false over any earlier true.
            promptActivity.settings.doNotShowPromptAgain = doNotShowAgainCheckbox.isChecked
            promptActivity.cancelRatingRequest()
            promptActivity.finishAnimated()
        }
    }
}
