// Stand-in of the photo-movie library (not rebuilt): the movie, its factory and a player that plays no frames.
package com.hw.photomovie

import android.content.Context
import com.hw.photomovie.e.d_2
import com.hw.photomovie.k.a.a_2
import com.hw.photomovie.render.b_2 as Renderer
import java.io.File

class a<T>(private val source: d_2, val type: b_2.b_3) {
    fun f() = source
}

object b_2 {
    enum class b_3 { HORIZONTAL_TRANS, VERTICAL_TRANS, GRADIENT }

    fun c(source: d_2, type: b_3) = a<Any>(source, type)
}

class c_2(context: Context) {
    var renderer: Renderer? = null
    var movie: a<Any>? = null
    var musicPath: String? = null
    private var listener: f_2? = null
    private var prepared = false
    private var playing = false

    fun y(renderer: Renderer?) { this.renderer = renderer }
    fun x(listener: a_2) {}
    fun w(loop: Boolean) {}
    fun A(listener: f_2) { this.listener = listener }
    fun z(path: String?) { musicPath = path }
    fun C() { playing = prepared }
    fun o() { playing = false }
    fun l() = playing

    fun v(movie: a<Any>) {
        this.movie = movie
        renderer?.k(movie)
        D()
    }

    fun D() {
        playing = false
        prepared = false
    }

    fun p() {
        val photos = movie?.f()?.photos ?: return
        prepared = true
        listener?.a(this, photos.count { File(it.e()).canRead() }, photos.size)
    }

    interface f_2 {
        fun a(mp: c_2, prepared: Int, total: Int)
        fun b(mp: c_2)
        fun c(mp: c_2, progress: Float)
    }
}
