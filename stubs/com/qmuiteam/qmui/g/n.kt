// Stand-in of the UI library's view helper: slides a view in or out.
package com.qmuiteam.qmui.g

import android.view.View
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.Animation.RELATIVE_TO_SELF
import android.view.animation.TranslateAnimation

enum class e_2(val dy: Float) { BOTTOM_TO_TOP(-1f), TOP_TO_BOTTOM(1f) }

object n {
    fun i(view: View, duration: Int, listener: AnimationListener?, show: Boolean, direction: e_2) {
        if (show) view.visibility = View.VISIBLE
        slide(view, duration, listener, -direction.dy, 0f, false)
    }

    fun j(view: View, duration: Int, listener: AnimationListener?, hide: Boolean, direction: e_2) =
        slide(view, duration, listener, 0f, direction.dy, hide)

    private fun slide(view: View, duration: Int, listener: AnimationListener?, from: Float, to: Float, hide: Boolean) {
        val animation = TranslateAnimation(RELATIVE_TO_SELF, 0f, RELATIVE_TO_SELF, 0f, RELATIVE_TO_SELF, from, RELATIVE_TO_SELF, to)
        animation.duration = duration.toLong()
        animation.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(a: Animation) {}
            override fun onAnimationRepeat(a: Animation) {}
            override fun onAnimationEnd(a: Animation) {
                if (hide) view.visibility = View.GONE
                listener?.onAnimationEnd(a)
            }
        })
        view.startAnimation(animation)
    }
}
