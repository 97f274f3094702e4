/*
 * A picked media file carried by its path; Parcelize lets lists of it travel as Intent extras.
 */
package com.zenreria.pickmedialib

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class MediaModel(val path: String) : Parcelable
