/*
 * Runs a callback only once the given permissions are held. MANAGE_EXTERNAL_STORAGE is checked
 * through Environment.isExternalStorageManager, and every other permission through
 * checkSelfPermission. When any is missing, it toasts the reason, opens this package's
 * all-files-access settings page and checks again when that page returns.
 */
package com.zenreria.zdzq.permission

import android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

object PermissionHelper {
    interface PermissionCallback {
        fun onGranted()
    }

    /** Runs onGranted once every permission is granted, showing the reason and the all-files-access page until then. */
    fun requestPermissions(activity: ComponentActivity, reason: String, callback: PermissionCallback, vararg permissions: String) {
        // Kept as a lambda so the same check can run again after the settings page closes.
        val granted = {
            permissions.all {
                if (it == MANAGE_EXTERNAL_STORAGE) Environment.isExternalStorageManager() else activity.checkSelfPermission(it) == PERMISSION_GRANTED
            }
        }
        // Already granted: the callback runs synchronously and nothing is shown.
        if (granted()) return callback.onGranted()
        Toast.makeText(activity, reason, Toast.LENGTH_LONG).show()
        // The result code is ignored and only the recheck decides, so even RESULT_CANCELED leads
        // to onGranted once access is on. If access is still missing, the callback never runs.
        activity.activityResultRegistry.register("permissions", StartActivityForResult()) { if (granted()) callback.onGranted() }
            .launch(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName)))
    }
}
