// Stand-in of the photo-movie library's recorder (an encoder, not rebuilt): it writes a text of what it was given.
package com.hw.photomovie.i

import android.content.Context
import java.io.File
import java.io.IOException

class b_2(context: Context) {
    private var text = ""
    private var path = ""
    private lateinit var renderer: com.hw.photomovie.render.b_2
    private var error: IOException? = null

    fun b(width: Int, height: Int, bitRate: Int, frameRate: Int, iFrameInterval: Int, path: String) {
        text = "size=${width}x$height\nbitrate=$bitRate\nframeRate=$frameRate\n"
        this.path = path
    }

    fun k(path: String?) { text += "music=$path\n" }
    fun j(renderer: com.hw.photomovie.render.b_2) { this.renderer = renderer }
    fun f() = error

    fun l(listener: c_2) {
        val movie = renderer.movie!!
        val photos = movie.f().photos
        photos.indices.forEach { listener.a(it + 1, photos.size) }
        text += photos.joinToString("") { "photo=${it.e()}\n" } + "type=${movie.type}\nfilter=${renderer.filter}\n"
        error = try { File(path).writeText(text); null } catch (e: IOException) { e }
        listener.b(error == null)
    }

    interface c_2 {
        fun a(frame: Int, total: Int)
        fun b(success: Boolean)
    }
}
