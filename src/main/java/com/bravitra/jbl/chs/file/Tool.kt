/*
 * Gives the app's files directory, and a directory's entry names, or an empty list if it cannot be
 * listed.
 */
package com.bravitra.jbl.chs.file

import android.content.Context
import java.io.File

object Tool {
    fun getSavePath(context: Context): String = context.filesDir.path

    fun getAllDataFileName(dir: String): List<String> = File(dir).list()?.toList() ?: emptyList()
}
