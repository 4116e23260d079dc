package com.dramevo.rating

/**
 * Defines the backoff timeout for rating reminders.
 */
@Suppress("EnumEntryName", "unused")
enum class RepromptBackoff(val backoffIndex: Int, private val numberOfDays: Int) {
    FIRST_IGNORE(0, 3),
    SECOND_IGNORE(1, 3),
    THIRD_IGNORE(2, 3),
    FOURTH_IGNORE(2, 3),
    FIFTH_IGNORE(2, 3),
    SIXTH_IGNORE(3, 5),
    SEVENTH_IGNORE(4, 10),
    EIGHTH_IGNORE(5, 20),
    NINTH_IGNORE(6, 30);

    // The backoff delay in milliseconds (86400000 ms per day)
    fun getScheduleTime(): Long {
        // The Long literal keeps the product out of Int range; for example, NINTH_IGNORE is 30 *
        // 86400000 = 2592000000 ms, past Int's limit of about 24.8 days.
        return numberOfDays * 86400000L
    }
}
