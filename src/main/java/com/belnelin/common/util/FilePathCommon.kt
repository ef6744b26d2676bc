/*
 * Builds three directory paths under the app cache directory, creates any that are missing and
 * then starts logging. init must run before any field here is read, because the lateinit fields
 * throw until they are assigned. Each path ends in "/", so file names can be appended directly.
 */
package com.belnelin.common.util

import android.content.Context
import java.io.File
import java.io.IOException

object FilePathCommon {

    // 音频文件存储路径
    lateinit var AUDIO_PATH: String

    // svga图片缓存
    lateinit var SVGA_CACHE_PATH: String

    // 日志存储路径
    lateinit var LOG_PATH: String

    lateinit var context: Context

    @Throws(IOException::class)
    fun init(context: Context) {
        this.context = context
        AUDIO_PATH = context.cacheDir.path + "/AudioRecorder/"
        SVGA_CACHE_PATH = context.cacheDir.path + "/SvgaCache/"
        LOG_PATH = context.cacheDir.path + "/logs/"
        val audioPath = File(AUDIO_PATH)
        if (!audioPath.exists()) {
            audioPath.mkdirs()
        }
        val svgaPath = File(SVGA_CACHE_PATH)
        if (!svgaPath.exists()) {
            svgaPath.mkdirs()
        }
        val logPath = File(LOG_PATH)
        if (!logPath.exists()) {
            logPath.mkdirs()
        }

        // Called last, after every path is set and every directory has been created.
        LogCommon.initLog()
    }
}
