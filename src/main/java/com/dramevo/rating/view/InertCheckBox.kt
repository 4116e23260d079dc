/*
 * Because onTouchEvent returns false, the box consumes no touch, so the gesture goes on to the
 * parent row; that row's click listener is then the only thing that sets the checked state.
 */
package com.dramevo.rating.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.CheckBox

/**
 * A checkbox that leaves taps to its row: the row's click listener flips it.
 */
class InertCheckBox(context: Context, attrs: AttributeSet?) : CheckBox(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent) = false
}
