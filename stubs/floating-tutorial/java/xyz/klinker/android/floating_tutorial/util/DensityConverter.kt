// Stand-in for the floating tutorial library by the same maker, which is not taken from a
// registry: only the members that the rating prompt calls.
package xyz.klinker.android.floating_tutorial.util

import android.content.Context

object DensityConverter {

    /** Turns a size in dp into pixels for this context's screen. */
    fun toDp(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }
}
