/*
 * Stored in settings.userSelection when a prompt is accepted or denied.
 */
package com.dramevo.rating.util

/** What the user chose at the last prompt. */
enum class UserSelection {
    PROVIDE_RATING,
    DENY_RATING
}
