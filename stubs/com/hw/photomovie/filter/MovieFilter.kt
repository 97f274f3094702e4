// Stand-in of the photo-movie library's filters: names only, as the stand-in renderer draws nothing.
package com.hw.photomovie.filter

enum class MovieFilter { GRAY, WARM }
