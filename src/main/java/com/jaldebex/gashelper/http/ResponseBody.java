/*
 * Common reply header with an int status and a message. isSuccess is true only for status 0, so a
 * reply whose status was never set counts as success, because the int defaults to 0.
 */
package com.jaldebex.gashelper.http;

import com.jaldebex.gashelper.entity.BaseEntity;

/**
 * 响应头：status 为 0 表示成功，-1 为本地解析失败，-2 且 message 为"无权限"表示需要重新登录
 */
public class ResponseBody extends BaseEntity {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return status == 0;
    }
}
