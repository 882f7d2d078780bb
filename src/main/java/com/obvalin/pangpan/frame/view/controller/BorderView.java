/*
 * Wraps a text label and a separate underline view from one layout, either inflated here or
 * supplied by the caller, and offers chainable setters that each return this. The underline is a
 * TextView filled with blank characters, so its width follows the text length and the font size;
 * setText and setTextSize therefore update both views together.
 */
package com.obvalin.pangpan.frame.view.controller;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.pangpan.frame.R;
import com.obvalin.pangpan.frame.utils.SizeUtils;

/**
 * 带底部线条的文字控件
 */

public class BorderView {
    private TextView       text;
    private TextView       bottomLine;
    private View           borderView;
    private int            mBorderWidth = 0;
    private String         mBorderColor = "#000000";
    LinearLayout.LayoutParams layoutParams;
    private Context mContext;

    /**
     * Passing null inflates the default border layout; a supplied view must contain views with the
     * text and bottom_border ids, because init looks them up and the setters use them without
     * checks.
     */
    public BorderView(Context context,View mCustomView) {
        mContext = context;
        if (mCustomView == null) {
            borderView = LayoutInflater.from(mContext).inflate(R.layout.border_tv_layout, null);
        } else {
            borderView = mCustomView;
        }
        init();
    }

    public View getBorderView() {
        return borderView;
    }

    void init() {
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text = (TextView) borderView.findViewById(R.id.text);
        bottomLine = (TextView) borderView.findViewById(R.id.bottom_border);
    }

    /**
     * word must be non-null; for "abc" the line gets three full-width spaces.
     */
    public BorderView setText(String word) {
        text.setText(word);
        // 底部线条用等长的全角空格撑开宽度
        String blankContent = "";
        for (int i = 0; i < word.length(); i++) {
            blankContent += "　";
        }
        bottomLine.setText(blankContent);
        return this;
    }

    public BorderView  setBottomBorderLineColor(String color){
        bottomLine.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /**
     * Zero hides the line; any other value is converted to pixels, e.g. 2 dp becomes
     * SizeUtils.dp2px(2), and written into the line's existing params together with a fixed 10 dp
     * bottom margin. The cast requires those params to be LinearLayout params.
     */
    public BorderView  setBottomBorderLineHeight(int dp){
        if (dp ==0 ){
            bottomLine.setVisibility(View.GONE);
        }else{
            int height = SizeUtils.dp2px(dp);
            layoutParams = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
            layoutParams.height = height;
            layoutParams.bottomMargin = SizeUtils.dp2px(10f);
            bottomLine.setLayoutParams(layoutParams);
        }
        return this;
    }

    public BorderView setTextColor(String color) {
        text.setTextColor(Color.parseColor(color));
        return this;
    }

    /**
     * 设置文字的大小
     * @param sp
     * @return
     */
    public BorderView setTextSize(int sp){
        // The same pixel size goes to both views so the blank underline stays as wide as the text.
        float px = SizeUtils.sp2px(sp);
        bottomLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        return this;
    }
}
