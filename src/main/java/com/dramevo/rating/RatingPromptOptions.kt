package com.dramevo.rating

import kotlin.random.Random

/**
 * Defines options for how to present to your user a prompt to rate the app
 *
 * @param popupOptions The options for how to style a popup prompt
 * @param dialogOptions The options for how to style a dialog prompt
 */
class RatingPromptOptions private constructor(builder: Builder) {

    /**
     * Copied once from the builder; the day count is not range-checked, so zero or negative values
     * pass through unchanged.
     */
    val initialPromptTimeoutDays = builder.promptTimeout
    val popupOptions = builder.popupOptions
    val dialogOptions = builder.dialogOptions

    class Builder {
        internal var promptTimeout = 2
        internal var popupOptions: Popup? = null
        internal var dialogOptions: Dialog? = null

        /**
         * Set the initial time to wait, in days, before prompting the user the first time for a
         * rating (defaults to 2).
         */
        fun initialPromptTimeout(days: Int): Builder {
            promptTimeout = days
            return this
        }

        /**
         * Specifies that you would like to use the dialog style of displaying the prompt to the
         * user.
         */
        fun useAlternateStyle(options: Dialog.Builder): Builder {
            // Choosing one style clears the other, so at most one of popupOptions and
            // dialogOptions is set; both stay null if no style is chosen.
            dialogOptions = options.build()
            popupOptions = null
            return this
        }

        /**
         * Specifies that you would like to use the popup style of displaying the prompt to the
         * user.
         */
        fun useAlternateStyle(options: Popup.Builder): Builder {
            popupOptions = options.build()
            dialogOptions = null
            return this
        }

        /**
         * Enables a half/half chance of using the popup or dialog style when displaying the rating
         * prompt.
         */
        fun useRandomAlternateStyle(popupOptions: Popup.Builder, dialogOptions: Dialog.Builder):
                Builder {
            // The coin flip happens once, when this builder method is called, not each time a
            // prompt is shown; only the chosen builder's build() runs.
            if (Random.nextBoolean()) {
                useAlternateStyle(popupOptions)
            } else {
                useAlternateStyle(dialogOptions)
            }

            return this
        }

        fun build(): RatingPromptOptions {
            return RatingPromptOptions(this)
        }
    }

    class Popup {

        val appName: String
        val accentColor: Int?
        val darkTheme: Boolean?

        class Builder(
            internal val appName: String
        ) {
            internal var accentColor: Int? = null
            internal var darkTheme: Boolean? = null

            fun accentColor(color: Int): Builder {
                accentColor = color
                return this
            }

            fun darkTheme(value: Boolean): Builder {
                darkTheme = value
                return this
            }

            fun build(): Popup {
                return Popup(this)
            }
        }

        /**
         * Private so instances come only from Builder.build(); accentColor and darkTheme stay null
         * unless set on the builder.
         */
        private constructor(builder: Builder) {
            this.appName = builder.appName
            this.accentColor = builder.accentColor
            this.darkTheme = builder.darkTheme
        }
    }

    class Dialog private constructor(builder: Builder) {

        val appName: String

        class Builder(internal val appName: String) {
            fun build() = Dialog(this)
        }

        init { this.appName = builder.appName }
    }

}
