// Stand-in of the photo-movie library's renderers and GL view (not rebuilt): they keep what they are given.
package com.hw.photomovie.render

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.hw.photomovie.a
import com.hw.photomovie.filter.MovieFilter

open class b_2(source: b_2? = null) {
    var filter: MovieFilter? = source?.filter
    var movie: a<*>? = null

    fun s(filter: MovieFilter?) { this.filter = filter }
    fun k(movie: a<*>) { this.movie = movie }
}

class c_2(view: GLTextureView) : b_2()

class GLTextureView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var paused = false

    fun l() { paused = true }
    fun m() { paused = false }
}
