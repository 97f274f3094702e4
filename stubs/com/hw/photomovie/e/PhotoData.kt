// Stand-in of the photo-movie library's photo data: a photo is its file's path.
package com.hw.photomovie.e

import android.content.Context

open class b_2(private val path: String) {
    fun e() = path
}

class e_2(context: Context, path: String, type: Int) : b_2(path)

class d_2(val photos: List<b_2>)
