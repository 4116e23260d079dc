package com.dramevo.events

import android.content.Context

/** Simple event logging helper. */
fun Context.logAnalyticsEvent(type: String, message: String? = null) {
    // Passes the receiver as the context; message stays null unless given.
    com.dramevo.events.EventEmitter.log(this, type, message)
}
