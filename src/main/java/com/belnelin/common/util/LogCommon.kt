package com.belnelin.common.util

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's log file: one file a day in FilePathCommon.LOG_PATH. initLog starts it and records
 * every uncaught exception there before the previous handler runs.
 */
object LogCommon {

    fun initLog() {
        write("log started")
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            write("uncaught in ${thread.name}: ${Log.getStackTraceString(throwable)}")
            previous?.uncaughtException(thread, throwable)
        }
    }

    private fun write(text: String) {
        val now = Date()
        val file = File(FilePathCommon.LOG_PATH, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log")
        PrintWriter(FileOutputStream(file, true)).use {
            it.println(SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + text)
        }
    }
}
