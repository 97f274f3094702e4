/*
 * Application subclass that keeps itself in a companion field at startup, so code without a
 * Context, such as DzxcModel.save, can reach it. It also names the folder for saved videos.
 */
package com.zenreria.zdzq

import android.app.Application
import android.os.Environment

class App : Application() {
    /**
     * Recomputed on every read: the public Movies folder plus "/zdzq".
     */
    val savePath get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path + "/zdzq"

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        private lateinit var context: App

        /**
         * Accessing the lateinit field before onCreate has run throws.
         */
        fun getContext() = context
    }
}
