/*
 * Builds the single rating-prompt page shown in a floating tutorial popup and owned by a
 * PopupRatingPromptActivity, which supplies its app name, accent color, theme flag, settings and
 * finishing calls. initPage inflates the layout, tints it, hides the tutorial's own button row and
 * wires the continue and cancel actions. Each action writes the settings flag, makes one call on
 * the activity and then finishes it animated. animateLayout then staggers reveal animations over
 * the text, the checkbox row and the five stars.
 */
package com.dramevo.rating.ui

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dramevo.rating.R
import com.dramevo.rating.settings
import com.dramevo.rating.view.InertCheckBox
import xyz.klinker.android.floating_tutorial.TutorialPage

/**
 * The only constructor takes the prompt activity rather than the standard view constructor
 * arguments, so the lint check for them is suppressed.
 */
@SuppressLint("ViewConstructor")
open class PopupRatingPromptPage(
    private val promptActivity: PopupRatingPromptActivity
) : TutorialPage(promptActivity) {

    /**
     * Each lazy view lookup caches its first result, so none may be read before setContentView
     * runs in initPage.
     */
    private val cancelButton by lazy { findViewById<TextView>(R.id.cancel_button) }
    private val nextButton by lazy { findViewById<LinearLayout>(R.id.continue_button) }
    private val nextText by lazy { findViewById<TextView>(R.id.continue_text) }
    private val chevronOne by lazy { findViewById<ImageView>(R.id.chevron_1) }
    private val chevronTwo by lazy { findViewById<ImageView>(R.id.chevron_2) }

    private val topText by lazy { findViewById<TextView>(R.id.top_text) }
    private val bottomTextOne by lazy { findViewById<TextView>(R.id.bottom_text_1) }
    private val bottomTextTwo by lazy { findViewById<TextView>(R.id.bottom_text_2) }

    /**
     * This view is not in the page's own layout, so it is reached through the tutorial progress
     * indicator's parent and hidden in favour of the custom buttons.
     */
    private val originalButtons by lazy {
        // the button container is the parent of the floating tutorial progress view
        findViewById<View>(R.id.tutorial_progress).parent as View
    }

    private val doNotShowAgainContainer by lazy { findViewById<View>(R.id.do_not_show_again_container) }
    private val doNotShowAgainText by lazy { findViewById<TextView>(R.id.do_not_show_again_text) }
    private val doNotShowAgainCheckbox by lazy { findViewById<InertCheckBox>(R.id.do_not_show_again_checkbox) }

    private val starOne by lazy { findViewById<ImageView>(R.id.star_1) }
    private val starTwo by lazy { findViewById<ImageView>(R.id.star_2) }
    private val starThree by lazy { findViewById<ImageView>(R.id.star_3) }
    private val starFour by lazy { findViewById<ImageView>(R.id.star_4) }
    private val starFive by lazy { findViewById<ImageView>(R.id.star_5) }

    @SuppressLint("SetTextI18n")
    override fun initPage() {
        setContentView(R.layout.rating_lib_prompt_page)

        topText.text = promptActivity.appName
        topText.backgroundTintList = ColorStateList.valueOf(promptActivity.accentColor)
        nextButton.backgroundTintList = ColorStateList.valueOf(promptActivity.accentColor)

        // This is the light-theme checkbox tint; the dark branch below overwrites it.
        doNotShowAgainCheckbox.buttonTintList = ColorStateList.valueOf(promptActivity.resources.getColor(R.color.tutorial_light_background_indicator))

        // hide the default button container
        originalButtons.visibility = View.GONE

        // Tapping anywhere in the row, not just the box, flips the checkbox.
        doNotShowAgainContainer.setOnClickListener {
            doNotShowAgainCheckbox.isChecked = !doNotShowAgainCheckbox.isChecked
        }

        nextButton.setOnClickListener {
            // Continue sets the flag to true whatever the checkbox shows.
            promptActivity.settings.doNotShowPromptAgain = true
            promptActivity.provideRating()
            promptActivity.finishAnimated()
        }
        cancelButton.setOnClickListener {
            // Cancel stores the checkbox state, so the prompt stays enabled unless the box was
            // ticked.
            promptActivity.settings.doNotShowPromptAgain = doNotShowAgainCheckbox.isChecked
            promptActivity.cancelRatingRequest()
            promptActivity.finishAnimated()
        }

        // Dark theme swaps the background and gives the secondary text, the buttons, the chevrons,
        // the stars and the checkbox one shared indicator color.
        if (promptActivity.darkTheme) {
            val inactiveColor = promptActivity.resources.getColor(R.color.tutorial_dark_background_indicator)

            setBackgroundColor(promptActivity.resources.getColor(R.color.rating_lib_background_dark))
            bottomTextOne.setTextColor(inactiveColor)
            bottomTextTwo.setTextColor(inactiveColor)
            doNotShowAgainText.setTextColor(inactiveColor)
            cancelButton.setTextColor(inactiveColor)

            nextText.setTextColor(inactiveColor)
            chevronOne.imageTintList = ColorStateList.valueOf(inactiveColor)
            chevronTwo.imageTintList = ColorStateList.valueOf(inactiveColor)

            starOne.imageTintList = ColorStateList.valueOf(inactiveColor)
            starTwo.imageTintList = ColorStateList.valueOf(inactiveColor)
            starThree.imageTintList = ColorStateList.valueOf(inactiveColor)
            starFour.imageTintList = ColorStateList.valueOf(inactiveColor)
            starFive.imageTintList = ColorStateList.valueOf(inactiveColor)

            doNotShowAgainCheckbox.buttonTintList = ColorStateList.valueOf(inactiveColor)
        }
    }

    override fun animateLayout() {
        var currentAnimations = 0
        val offset = 75L
        // The post-increment reads 0, so delay is always 300 ms.
        val delay = 300L + (currentAnimations++ * offset)

        // Text reveals start at 300 ms, then 375 ms, with the checkbox row last at 475 ms.
        PopupRatingPromptActivity.quickViewReveal(bottomTextOne, delay)
        PopupRatingPromptActivity.quickViewReveal(bottomTextTwo, delay + offset)
        PopupRatingPromptActivity.quickViewReveal(doNotShowAgainContainer, delay + 175)

        // Stars start together with the first line at 300 ms and follow 50 ms apart, so the fifth
        // starts at 500 ms.
        PopupRatingPromptActivity.quickViewReveal(starOne, delay)
        PopupRatingPromptActivity.quickViewReveal(starTwo, delay + 50)
        PopupRatingPromptActivity.quickViewReveal(starThree, delay + 100)
        PopupRatingPromptActivity.quickViewReveal(starFour, delay + 150)
        PopupRatingPromptActivity.quickViewReveal(starFive, delay + 200)
    }
}
