// Stand-in of the photo-movie library's movie listener.
package com.hw.photomovie.k

interface a {
    interface a_2 {
        fun i()
        fun a()
        fun b()
        fun e(position: Int)
        fun g()
    }
}
