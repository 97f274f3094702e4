// Stand-in of the photo-movie library's filters.
package com.hw.photomovie.filter

enum class MovieFilter { GRAY, WARM }
