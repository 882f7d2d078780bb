/*
 * Drives an in-app update: checkUpdate compares a version code with the installed one and, if
 * newer, shows a confirm dialog, which may add a mobile-data warning before downLoad runs.
 * downLoad fetches apkUrl through OkHttpHelper into the app's external files folder and reports
 * progress in one notification that reuses the shared builder. On success the saved path goes into
 * apkPath, the notification becomes tappable, and installation starts.
 */
package com.obvalin.pangpan.frame.utils

import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.Log

import com.obvalin.pangpan.frame.R
import com.obvalin.pangpan.frame.activity.DownLoadApkFinishActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.logkit.PLog

import java.io.File

class UpdateAppUtils(var context: Context) {
    private var apkUrl: String = ""
    private var description: String = ""
    private var isForce: Boolean = false
    private var apkFolderPath: String
    private var apkPath: String = ""
    private var versionCode: Int = 0
    private var builder: NotificationCompat.Builder? = null

    init {
        // getExternalFilesDir returns null when shared storage is unavailable, and the !! then
        // throws during construction.
        val file = Utils.getApp().getExternalFilesDir(null)
        apkFolderPath = file!!.absolutePath
        FileUtils.makeDir(apkFolderPath)
    }

    fun checkUpdate(versionCode: Int, apkUrl: String, title: String, des: String) {
        this.apkUrl = apkUrl
        this.versionCode = versionCode
        // Equal or lower codes count as up to date; for example, 5 against an installed 5 shows
        // the toast and no dialog.
        if (versionCode <= AppUtils.getAppVersionCode()) {
            ToastUtils.showLongSafe("当前版本是最新版本")
            return
        }
        updateDialog(title, des)
    }

    /**
     * Skips the version check and dialogs; versionCode keeps its last value, which is 0 on a new
     * instance, and that value names the saved file.
     */
    fun updateAPP(apkUrl: String, des: String) {
        this.apkUrl = apkUrl
        this.description = des
        downLoad()
    }

    fun updateDialog(title: String, updateDes: String) {


        var dialog: AlertDialog? = AlertDialog.Builder(context).create()
        dialog!!.setTitle(title)
        dialog.setMessage(updateDes)
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "更新") { dialog, which ->
            dialog.dismiss()
            // On a 4G connection the user must confirm again in netWarnDialog before the download
            // starts.
            if (NetworkUtils.is4G()) {
                netWarnDialog()
            } else {
                downLoad()
            }
        }
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消") { dialog, which ->
            dialog?.dismiss()
        }

        dialog.show()
    }

    private fun netWarnDialog() {
        var warnDialog: AlertDialog? = AlertDialog.Builder(context).create()
        warnDialog!!.setTitle("当前网络未连接wifi")
        warnDialog.setMessage("是否下载?")
        warnDialog.setButton(AlertDialog.BUTTON_POSITIVE, "下载") { dialog, which ->
            downLoad()
            dialog.dismiss()
        }
        warnDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消") { dialog, which ->
            dialog.dismiss()
        }
        warnDialog.show()
    }

    fun downLoad() {
        createNotification("下载中...", "0%", 0)

        val mApp = Utils.getApp()

        // For example, package p with versionCode 7 saves as p_7.apk, so downloading the same
        // version again targets the same path.
        val mApkName = mApp.packageName + "_" + versionCode + ".apk"

        OkHttpHelper.getInstance().downLoadFile(apkUrl, object : HttpCallback() {
            override fun error(error: String?) {
                createNotification("下载失败", "下载失败", 0)
            }

            override fun onProgress(progress: Int) {
                super.onProgress(progress)
                PLog.i("progress $progress")
                // The 100 step is left to success, so the completed notification is posted only
                // once the file path is known.
                if (progress < 100) {
                    Log.e("progress", "$progress progress")
                    createNotification("下载中...", "$progress%", progress);
                }
            }

            override fun success(responce: String?) {
                if (responce != null) {
                    apkPath = responce
                    createNotification("下载完成", "下载完成", 100);
                    UsefulMethodUtils.install(context, apkPath);

                } else {
                    createNotification("下载失败", "下载失败", 0);
                }
            }

        }, apkFolderPath + File.separator + mApkName)
    }

    private fun createNotification(title: String, des: String, progress: Int) {
        if (builder == null)
            // The builder is created once and changed on each call, so the new title, text and
            // progress replace the old ones under notification id 1.
            builder = NotificationCompat.Builder(context, "1")
        builder!!
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(des)
                .setProgress(100, progress, false)

        // Only the completion call attaches the tap intent; apkPath must already be set, as
        // success does, or the extra carries the old value.
        if (progress == 100) {
            val intent = Intent(context, DownLoadApkFinishActivity::class.java)
            intent.putExtra("apkPath", apkPath)
            val pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT)
            builder!!.setContentIntent(pendingIntent)
                    .setAutoCancel(true)
        }

        var notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channel "1" must exist on Android 8 and later for notifications built with that channel
        // id to appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(NotificationChannel("1", "下载", NotificationManager.IMPORTANCE_LOW))

        notificationManager.notify(1, builder!!.build())
    }
}
