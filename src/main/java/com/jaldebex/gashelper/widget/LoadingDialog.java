/*
 * Progress dialog with a fixed message that ignores outside taps. close dismisses it only while it
 * is showing, so repeated close calls do nothing.
 */
package com.jaldebex.gashelper.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, String msg) {
        super(context);
        setMessage(msg);
        setCanceledOnTouchOutside(false);
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
