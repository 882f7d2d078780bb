/*
 * Base for activities: it registers each instance with ActivityManager between onCreate and
 * onDestroy, and runs initView then initData whenever setContentView is called. Click listeners
 * set through C or setClickListeners route to onClick, which hands the view to processClick. Two
 * separate loaders are kept, a CustomDialog and a ProgressDialog, and both are ignored after
 * onDestroy sets isDestroy. Permission results for this class's request code are republished on
 * the default EventBus as a PermissionEvent.
 */
package com.obvalin.pangpan.frame.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.obvalin.pangpan.frame.event.PermissionEvent;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.obvalin.pangpan.frame.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类
 * 设计：约束所有activity具备的方法
 * 1、显示dialog
 * 2、获取数据
 * 3、初始化数据
 * 4、finish方法
 * 5、启动Activity
 */
public abstract class BaseFrameActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set in onCreate, so it is null before then.
     */
    protected Context mContext;

    /**
     * init data
     */
    protected abstract void initData();

    /**
     * init views
     */
    protected abstract void initView();

    /**
     * 如果有监听，处理监听的具体操作
     */
    protected abstract void processClick(View v);

    /**
     * Both dialogs are created on first show and reused afterwards.
     */
    private CustomDialog mDialog;
    private ProgressDialog progressDialog;
    public TitleViewContraller titleViewContraller;
    private boolean isDestroy = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing pending runnables drops any queued ProgressDialog dismissal before the activity
        // goes away.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // A dialog still showing goes with the window; from here on every dialog helper returns early.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        isDestroy = true;
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity.
     */
    public Handler handler = new Handler();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initView();
        initData();
    }

    public void onClick(View v) {
        processClick(v);
    }

    /**
     * 设置监听事件
     */
    protected <E extends View> void C(@NonNull E... view) {
        // Each view gets this activity as its listener, so its clicks reach processClick.
        for (int index = 0; index < view.length; index++) {
            view[index].setOnClickListener(this);
        }
    }

    /**
     * 设置监听事件，同 C(View...)
     */
    protected void setClickListeners(@NonNull View... views) {
        C(views);
    }

    /**
     * 设置监听事件
     */
    protected <E extends Integer> void C(@NonNull E... view) {
        for (int index = 0; index < view.length; index++) {
            // Each Integer is a view id resolved with F; an id not in the layout gives null and
            // then a NullPointerException.
            View v = F(view[index].intValue());
            v.setOnClickListener(this);
        }
    }

    /**
     * 给子类提供快速查找View的方案
     */
    protected <E extends View> E F(@IdRes int viewId) {
        // The cast is unchecked: a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (E) super.findViewById(viewId);
    }

    /**
     * 给子类提供快速查找View的方案
     */
    protected <E extends View> E F(@NonNull View parent, @IdRes int viewId) {
        return (E) parent.findViewById(viewId);
    }


    private final static String DEFULT_TEXT = "正在获取数据，请稍后";


    public void showProgressDialog(String msg) {
        if (isDestroy) {
            return;
        }
        if (mDialog == null) {
            mDialog =  new CustomDialog(this);
            mDialog.setCanceledOnTouchOutside(false);
        }
        // The dialog is built on the calling thread but shown via runOnUiThread, which runs at
        // once when already on the UI thread.
        if (!mDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        mDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void dismissProgressDialog() {
        if (isDestroy) {
            return;
        }
        if (mDialog != null) {
            // Unlike showing, dismissal runs directly on the calling thread.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }


    public void showProgressDialogNew() {
        if (isDestroy) {
            return;
        }
        // ProgressDialog.show creates and displays the dialog in one step; later calls reset the
        // message to the default and show it again.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", DEFULT_TEXT);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        } else {
            progressDialog.setMessage(DEFULT_TEXT);
            progressDialog.show();
        }
    }


    public void showProgressDialogNew(boolean cancelable) {
        if (isDestroy) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", DEFULT_TEXT);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        } else {
            progressDialog.setMessage(DEFULT_TEXT);
            progressDialog.show();
        }
        // Applied after creation, this overrides the cancelable true set above.
        progressDialog.setCancelable(cancelable);
    }

    public void showProgressDialogNew(String msg) {
        if (isDestroy) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        } else {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }


    public void dismissProgressDialogNew() {
        if (isDestroy) {
            return;
        }
        if (handler != null) {
            // Dismissal goes through the handler, so it runs after messages already queued on that
            // looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });
        }
    }


    public void gotoActivity(Class<?> cls) {
        Intent i = new Intent(this, cls);
        startActivity(i);
    }

    public void gotoActivityFinishSelf(Class<?> cls) {
        gotoActivity(cls);
        // finish comes after startActivity, so the new activity is launched before this one
        // closes.
        finish();
    }

    /**
     * Matched in onRequestPermissionsResult to pick out replies to checkPermission.
     */
    int PERMISSION_REQUEST_CODE = 9999;//request code

    /**
     * Returns false when EmptyUtils reports the array empty, true below API 23, and otherwise true
     * only if every permission is granted. When any is denied, it requests the whole array, not
     * just the denied ones, and the answer comes later through onRequestPermissionsResult. For
     * example, CAMERA granted and RECORD_AUDIO denied returns false and requests both.
     */
    public boolean checkPermission(String... permissions) {
        boolean isAllGranted = false;
        if (EmptyUtils.isEmpty(permissions)) {
            isAllGranted = false;
        } else {
            List<String> deniedPermissionList = new ArrayList<>();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {//6.0以上
                isAllGranted = true;
                int size = permissions.length;
                for (int i = 0; i < size; i++) {
                    if ((ContextCompat.checkSelfPermission(this, permissions[i])
                            != PackageManager.PERMISSION_GRANTED)) {
                        isAllGranted = false;
                        deniedPermissionList.add(permissions[i]);
                    }
                }
                if (!isAllGranted) {
                    ActivityCompat
                            .requestPermissions(this, permissions,
                                    PERMISSION_REQUEST_CODE);
                }
            } else {//6.0以下
                isAllGranted = true;
            }
        }
        return isAllGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes only reach the superclass handler.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            PermissionEvent event = new PermissionEvent(
                    permissions, grantResults);
            EventBus.getDefault().post(event);
        }
    }

}
