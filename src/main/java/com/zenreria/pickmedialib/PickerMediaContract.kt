/*
 * Wraps the system's ACTION_PICK as an activity-result contract and turns the returned URI into a
 * file path. PickerMediaParameter chooses the media collection and a request code. createIntent
 * stores that parameter and the application context in companion fields. parseResult reads them
 * back, so it depends on createIntent having run earlier in the same process, including when an
 * activity recreated in between receives the result. The path is wrapped in a PickerMediaResult
 * whose list holds at most one model.
 */
package com.zenreria.pickmedialib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

class PickerMediaParameter {
    /**
     * Defaults to the images collection; audio() switches to the audio one.
     */
    var uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    var requestCode = 0

    fun audio() = apply { uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI }
    fun requestCode(code: Int) = apply { requestCode = code }
}

/**
 * isPicker is true exactly when resultData holds one model; it is false with an empty list on
 * cancel, no data or an unresolved URI.
 */
class PickerMediaResult(val isPicker: Boolean, val requestCode: Int, val resultData: List<MediaModel>)

/** Opens the system's picker for the chosen media type and hands back the picked file's path. */
class PickerMediaContract : ActivityResultContract<PickerMediaParameter, PickerMediaResult>() {
    companion object {
        private lateinit var context: Context
        private lateinit var input: PickerMediaParameter
    }

    override fun createIntent(context: Context, input: PickerMediaParameter): Intent {
        // The application context is stored so the static field keeps no activity alive.
        Companion.context = context.applicationContext
        Companion.input = input
        return Intent(Intent.ACTION_PICK, input.uri)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PickerMediaResult {
        // A result code other than RESULT_OK, or an intent without data, gives null, which flows
        // through to an empty result.
        val uri = intent?.data?.takeIf { resultCode == Activity.RESULT_OK }
        // content URIs are resolved through the DATA column of the first row, and a failed query
        // or an empty cursor gives null. file URIs give their path directly, and any other scheme
        // gives null.
        val path = if (uri?.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        } else uri?.takeIf { it.scheme == "file" }?.path
        // The request code comes from the stored parameter, not from the result, so callers can
        // tell picks apart.
        return PickerMediaResult(path != null, input.requestCode, listOfNotNull(path?.let { MediaModel(it) }))
    }
}
