/*
 * Holds a permission request's outcome, pairing each requested permission with its grant state,
 * plus a tag to tell requests apart.
 */
package com.obvalin.pangpan.frame.event

import android.content.pm.PackageManager

/**
 * 权限申请结果回调
 */
class PermissionEvent(
    /**
     * 申请的权限
     */
    var permissionArr: Array<String>,
    /**
     * 权限的申请结果
     */
    var state: IntArray
) {
    /**
     * 请求的 标识 用于区分
     */
    var tag: String = ""

    /**
     * 所有权限是否都已经通过
     */
    val isAllPermissionGranted: Boolean
        get() {
            // An empty state array yields true.
            for (granted in state) {
                if (granted != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }
}
