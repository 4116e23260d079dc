// Stand-in for the floating tutorial library by the same maker, which is not taken from a
// registry: only the members that the rating prompt calls.
package xyz.klinker.android.floating_tutorial

import android.view.LayoutInflater
import android.widget.FrameLayout

abstract class TutorialPage(activity: FloatingTutorialActivity) : FrameLayout(activity) {

    init {
        LayoutInflater.from(activity).inflate(R.layout.tutorial_page, this, true)
    }

    /** Inflates the page's own layout into the content area, above the button row. */
    fun setContentView(layoutRes: Int) {
        LayoutInflater.from(context).inflate(layoutRes, findViewById(R.id.tutorial_page_content), true)
    }

    abstract fun initPage()

    open fun animateLayout() {}
}
