/*
 * Stores the rating prompt's state (a prompt count, a timestamp, an opt-out flag and the user's
 * last choice) in a private SharedPreferences file. Each getter reads straight from storage, and
 * each setter writes at once through one of the put helpers. Only one instance exists per process:
 * the synchronized getInstance creates it lazily, and the Context.settings extension reaches it,
 * so every caller shares one preferences handle. Unset values read as 0, -1, false and null.
 */
package com.dramevo.rating

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.dramevo.rating.util.UserSelection

@SuppressLint("ApplySharedPref")
class RatingPromptSettings private constructor(context: Context) {

    private val sharedPreferences: SharedPreferences
        = context.getSharedPreferences("rating-prompt-preferences", Context.MODE_PRIVATE)

    /**
     * Read fresh from storage on each access, so writes from any caller show up at once; 0 before
     * the first write.
     */
    internal var numberOfPrompts: Int
        set(value) {
            putInt(NUMBER_OF_PROMPTS, value)
        }
        get() = sharedPreferences.getInt(NUMBER_OF_PROMPTS, 0)

    /**
     * Reads as -1 until a timestamp has been written.
     */
    internal var shouldShowAtTimestamp: Long
        set(value) {
            putLong(SHOULD_SHOW_AT_TIMESTAMP, value)
        }
        get() = sharedPreferences.getLong(SHOULD_SHOW_AT_TIMESTAMP, -1)

    internal var doNotShowPromptAgain: Boolean
        set(value) {
            putBoolean(DO_NOT_SHOW_PROMPT_AGAIN, value)
        }
        get() = sharedPreferences.getBoolean(DO_NOT_SHOW_PROMPT_AGAIN, false)

    /** The user's choice at the last prompt; null until one is made. */
    internal var userSelection: UserSelection?
        set(value) {
            // Stores the enum constant's name; passing null to SharedPreferences putString removes
            // the key, so the getter returns null again.
            putString(USER_SELECTION, value?.name)
        }
        get() = sharedPreferences.getString(USER_SELECTION, null)?.let { UserSelection.valueOf(it) }

    /**
     * Every put helper calls commit, which writes to disk synchronously on the calling thread; the
     * ApplySharedPref suppression on the class covers this.
     */
    fun putBoolean(name: String, value: Boolean) {
        val edit = sharedPreferences.edit()
        edit.putBoolean(name, value)
        edit.commit()
    }

    fun putInt(name: String, value: Int) {
        val edit = sharedPreferences.edit()
        edit.putInt(name, value)
        edit.commit()
    }

    fun putLong(name: String, value: Long) {
        val edit = sharedPreferences.edit()
        edit.putLong(name, value)
        edit.commit()
    }

    fun putString(name: String, value: String?) {
        val edit = sharedPreferences.edit()
        edit.putString(name, value)
        edit.commit()
    }

    companion object {

        /**
         * Holds only the SharedPreferences taken from the first context, not the context itself.
         */
        @SuppressLint("StaticFieldLeak")
        private var settings: RatingPromptSettings? = null

        private const val DO_NOT_SHOW_PROMPT_AGAIN = "rating-prompt-dont-show-again"
        private const val NUMBER_OF_PROMPTS = "rating-prompt-number-of-prompts"
        private const val SHOULD_SHOW_AT_TIMESTAMP = "rating-prompt-should-show-at-timestamp"
        private const val USER_SELECTION = "rating-prompt-user-selection"

        /**
         * Synchronized so that two threads cannot both see null and build separate instances;
         * contexts passed after the first call are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): RatingPromptSettings {
            if (settings == null) {
                settings = RatingPromptSettings(context)
            }
            return settings as RatingPromptSettings
        }

    }
}

val Context.settings: RatingPromptSettings
    get() = RatingPromptSettings.getInstance(this)
