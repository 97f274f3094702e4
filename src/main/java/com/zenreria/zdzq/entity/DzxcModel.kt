/*
 * One saved video plus up to four image paths. Each save() opens the app's private zdzq.db
 * database (mode 0), creates the dzxc table on first use, inserts one row and closes the database
 * through use. Fields left null are stored as NULL, and each save adds a new row.
 */
package com.zenreria.zdzq.entity

import com.zenreria.zdzq.App

class DzxcModel {
    var path: String? = null
    var image1: String? = null
    var image2: String? = null
    var image3: String? = null
    var image4: String? = null

    fun save() = App.getContext().openOrCreateDatabase("zdzq.db", 0, null).use {
        it.execSQL("CREATE TABLE IF NOT EXISTS dzxc (path TEXT, image1 TEXT, image2 TEXT, image3 TEXT, image4 TEXT)")
        // Bound arguments, so quotes in paths need no escaping.
        it.execSQL("INSERT INTO dzxc (path, image1, image2, image3, image4) VALUES (?, ?, ?, ?, ?)", arrayOf(path, image1, image2, image3, image4))
    }
}
