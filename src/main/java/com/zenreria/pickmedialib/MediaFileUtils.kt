/*
 * Helpers for saving media: make a file along with its folders, stamp a name with the current
 * time, and hand a path to the system media scanner.
 */
package com.zenreria.pickmedialib

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MediaFileUtils {
    fun createFile(path: String) = File(path).apply {
        parentFile!!.mkdirs()
        createNewFile()
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, giving fifteen characters:
     * eight date digits, an underscore, six time digits.
     */
    fun getTimeString(): String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
}

object MediaScanUtils {
    fun refreshSystemMedia(context: Context, path: String) = MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
}
