/*
 * Dialog that shows a title, a content area and a row of text buttons, all from one inflated
 * layout. After init sets that layout as the content, setTitle, setTitleSize and addButton change
 * the inflated views and return this so calls can be chained.
 */
package com.obvalin.pangpan.frame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.pangpan.frame.R;
import com.obvalin.pangpan.frame.utils.SizeUtils;

/**
 * Desc: 通用的弹窗
 */

public class CustomDialog extends Dialog{
    private TextView mTitleView;
    private LinearLayout mContentContainer;
    private String mTitle;
    private View mMainView;
    private int mCustomLayoutId;
    private LinearLayout mBtnContainer;
    private Context mContext;
    private LinearLayout.LayoutParams mBtnLayoutparam;

    /**
     * The constructors build no views; init(context) must run before setTitle, setTitleSize or addButton, or
     * those fields are still null.
     */
    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected CustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Inflates the layout, caches its title, content and button containers, and prepares one
     * layout-params object that every added button reuses.
     */
    public void init(Context context){
        mContext = context;
        mCustomLayoutId = R.layout.custom_dialog_layout;
        mMainView = LayoutInflater.from(mContext).inflate(mCustomLayoutId,null);
        mTitleView= (TextView) mMainView.findViewById(R.id.custom_view_title);
        mContentContainer = (LinearLayout) mMainView.findViewById(R.id.content_container);
        mBtnContainer = (LinearLayout) mMainView.findViewById(R.id.btn_ll);
        // Zero width with weight 1 makes the buttons share the row width equally; with three
        // buttons, each gets a third.
        mBtnLayoutparam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBtnLayoutparam.weight = 1f;
        mBtnLayoutparam.gravity = Gravity.CENTER;
        setContentView(mMainView);
    }

    /**
     * 设置标题
     * @param title
     */
    public CustomDialog setTitle(String title){
        // For String arguments, this overload is chosen over Dialog's setTitle(CharSequence), and
        // it writes to the inflated title view.
        mTitle = title;
        mTitleView.setText(title);
        return this;
    }

    /**
     * 设置标题的大小
     * @param textsize
     * @return
     */
    public CustomDialog setTitleSize(float textsize){
        // The size is converted to pixels first and then set with the pixel unit, so it is scaled
        // only once.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.sp2px(textsize));
        return this;
    }

    /**
     * 添加按钮
     */
    public CustomDialog addButton(String btnText){
        // Buttons are appended in call order, and no click listener is attached here.
        TextView btn = new TextView(mContext);
        btn.setText(btnText);
        btn.setLayoutParams(mBtnLayoutparam);
        mBtnContainer.addView(btn);
        return this;
    }
}
