/*
 * Measures and deletes a cache folder. getFolderSize sums file lengths recursively and
 * getFormatSize turns the byte count into a readable string. deleteFolderFile removes contents
 * depth first.
 */
package com.yf.ymyk.utils

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 缓存大小与清理
 */
object DataCleanManager {

    fun getCacheSize(file: File): String = getFormatSize(getFolderSize(file).toDouble())

    private fun getFolderSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { getFolderSize(it) } ?: 0L else file.length()

    /** Deletes the files under filePath; the folder itself too when deleteThisPath. */
    fun deleteFolderFile(filePath: String, deleteThisPath: Boolean) {
        if (filePath.isEmpty()) return
        val file = File(filePath)
        if (file.isDirectory) file.listFiles()?.forEach { deleteFolderFile(it.absolutePath, true) }
        if (deleteThisPath || !file.isDirectory) file.delete()
    }

    private fun getFormatSize(size: Double): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        // Below 1024 the result is whole bytes, e.g. 512B; otherwise it has two decimals, e.g.
        // 1536 gives 1.50KB.
        return if (i == 0) "${size.toLong()}B"
        else BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i]
    }
}
