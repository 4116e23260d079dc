/*
 * Test helpers: resetSettings clears the cached settings object by reflection, and loggedEvents
 * returns the analytics event names logged under the EventEmitter tag.
 */
package com.dramevo.rating

import org.robolectric.shadows.ShadowLog

/** RatingPromptSettings keeps the first context it sees: each test starts from a new one. */
fun resetSettings() {
    RatingPromptSettings::class.java.getDeclaredField("settings").apply {
        isAccessible = true
        set(null, null)
    }
}

fun loggedEvents(): List<String> = ShadowLog.getLogsForTag("EventEmitter").map { it.msg }
