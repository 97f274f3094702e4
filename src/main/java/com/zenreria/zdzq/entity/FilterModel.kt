/*
 * Filter choices for the album editor, plus the mapping from a choice to the library filter. The
 * drawable id doubles as the key, so the "none" icon, or any unknown id, maps to null, meaning no
 * filter.
 */
package com.zenreria.zdzq.entity

import com.hw.photomovie.filter.MovieFilter
import com.zenreria.zdzq.R

class FilterModel(val name: String, val icon: Int) {
    companion object {
        /**
         * List order sets the row positions: 0 none, 1 gray, 2 warm. The test taps rows by these
         * positions.
         */
        fun getAlbumModel() = listOf(
            FilterModel("无", R.drawable.filter_none),
            FilterModel("黑白", R.drawable.filter_gray),
            FilterModel("暖色", R.drawable.filter_warm)
        )

        fun initFilter(icon: Int) = when (icon) {
            R.drawable.filter_gray -> MovieFilter.GRAY
            R.drawable.filter_warm -> MovieFilter.WARM
            else -> null
        }
    }
}
