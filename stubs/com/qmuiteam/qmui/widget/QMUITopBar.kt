// Stand-in of the UI library's top bar: a title, a back button and an image button.
package com.qmuiteam.qmui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.*

class QMUITopBar(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    fun p(title: String) = add(TextView(context), CENTER_IN_PARENT).apply { text = title }
    fun i() = add(Button(context), ALIGN_PARENT_LEFT).apply { text = "返回" }
    fun l(image: Int, id: Int) = add(ImageButton(context), ALIGN_PARENT_RIGHT).apply {
        this.id = id
        setImageResource(image)
    }

    private fun <T : View> add(view: T, rule: Int) =
        view.also { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply { addRule(rule) }) }
}
