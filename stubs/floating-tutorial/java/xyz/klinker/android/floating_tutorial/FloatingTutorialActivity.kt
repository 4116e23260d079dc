// Stand-in for the floating tutorial library by the same maker, which is not taken from a
// registry: only the members that the rating prompt calls.
package xyz.klinker.android.floating_tutorial

import android.app.Activity
import android.os.Bundle

abstract class FloatingTutorialActivity : Activity() {

    abstract fun getPages(): List<TutorialPage>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val page = getPages().first()
        setContentView(page)
        page.initPage()
        page.animateLayout()
    }

    fun finishAnimated() {
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
