package com.dramevo.events

import android.content.Context
import android.util.Log

/** Simple event logging helper. */
fun Context.logAnalyticsEvent(type: String, message: String? = null) {
    // Passes the receiver as the context; message stays null unless given.
    EventEmitter.log(this, type, message)
}

/** Writes each event, its type and message, to Android's log. */
object EventEmitter {
    private const val TAG = "EventEmitter"

    fun log(context: Context, type: String, message: String?) {
        Log.i(TAG, if (message == null) type else "$type: $message")
    }
}
