/*
 * Opens the package installer for an APK file through a FileProvider content URI. It also formats
 * epoch milliseconds as text with a caller-supplied date pattern.
 */
package com.obvalin.pangpan.frame.utils

import android.content.Context
import android.content.Intent
import android.support.v4.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 常用方法
 */
object UsefulMethodUtils {

    /**
     * 安装 apk
     */
    fun install(context: Context, apkPath: String?) {
        if (apkPath == null) return
        // The authority must match a provider declared as packageName + ".fileprovider".
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(apkPath))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // NEW_TASK is needed because the context may not be an Activity. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    fun getDateToStringByFormat(time: Long, format: String): String {
        // A new SimpleDateFormat per call uses the default locale and time zone. An invalid
        // pattern throws IllegalArgumentException.
        return SimpleDateFormat(format).format(Date(time))
    }
}
