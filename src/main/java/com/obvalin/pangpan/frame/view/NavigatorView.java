/*
 * Builds a horizontal bar of tappable buttons, each an icon above a label on a colored background,
 * and highlights one at a time. addNavigatorBtn appends a Navigator record to data and a button
 * view, tagging the view with its position so child index, tag and data index stay aligned. A
 * click asks the caller's callback and, when it returns false, focusIndexBtn puts the focus image,
 * background and text color on that button and restores the button recorded in mLastFocusIndex.
 * onLayout places the buttons side by side and centers them vertically.
 */
package com.obvalin.pangpan.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SizeUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NavigatorView extends LinearLayout {

    private Context mContext;

    /**
     * Number of buttons added so far; it becomes the tag, and so the index, of the next button.
     */
    private int mCount = 0;

    /**
     * Height from the last measure pass, used by onLayout to center children vertically.
     */
    private int mHeight;

    /**
     * Colors are read when a button is built and when focus changes, so text colors set after a
     * button exists reach it only on its next focus change.
     */
    private int blurTvColor = Color.parseColor("#000000");
    private int focusTvColor = Color.parseColor("#ff0000");

    private int blurBgColor = Color.parseColor("#eeeeee");
    private int focusBgColor = Color.parseColor("#ff0000");

    // 最后点击的索引, 为了取消高亮
    private int mLastFocusIndex = 9999;

    /**
     * Image sources for one button: the String constructor leaves both resource ids 0 and the int
     * constructor leaves both URLs null, and focusIndexBtn uses the URL when it is non-empty, else
     * the resource id.
     */
    class Navigator {
        String imgFocus;
        String imgBlur;

        int imgFocusResId;
        int imgBlurResId;

        String description;

        public Navigator(String imgFocus, String imgBlur, String description) {
            this.imgFocus = imgFocus;
            this.imgBlur = imgBlur;
            this.description = description;
        }

        public Navigator(int imgFocusResId, int imgBlurResId, String description) {
            this.description = description;
            this.imgFocusResId = imgFocusResId;
            this.imgBlurResId = imgBlurResId;
        }
    }

    private List<Navigator> data = new ArrayList<>();

    public NavigatorView(Context context) {
        super(context);
        init(context);
    }

    public NavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Keeps the context used to build every child view and Picasso request.
     */
    private void init(Context c) {
        mContext = c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured here and again by LinearLayout's onMeasure below, whose result
        // sets the sizes onLayout reads.
        for (int i = 0; i < getChildCount(); i++) {
            View llChild = getChildAt(i);
            measureChild(llChild, widthMeasureSpec, heightMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            int cWidth = childView.getMeasuredWidth();
            int cHeight = childView.getMeasuredHeight();
            int cl = 0, ct = 0, cr = 0, cb = 0;

            // 横向依次排列, 纵向居中
            cl = cWidth * i;
            cr = cl + cWidth;
            // Each left edge is the child's own width times i, so buttons line up only when they
            // share one width, e.g. width 360 gives lefts 0, 360 and 720; a bar 150 high with a
            // 90-high child gives top 75 - 45 = 30.
            ct = mHeight / 2 - cHeight / 2;
            cb = cHeight + ct;
            childView.layout(cl, ct, cr, cb);

        }
    }

    // 构建一个标准框
    private LinearLayout generaterBtnView() {

        // Outer box gets weight 1 with zero width so buttons share the bar's width, and starts
        // with the blur background.
        LinearLayout bgContainer = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        bgContainer.setGravity(Gravity.CENTER);
        bgContainer.setOrientation(LinearLayout.VERTICAL);
        bgContainer.setBackgroundColor(blurBgColor);

        bgContainer.setLayoutParams(params);

        // Inner box holds the icon as child 0 and the label as child 1; addNavigatorBtn and
        // focusIndexBtn reach them by these positions, so the order of the addView calls below
        // must stay.
        LinearLayout container = new LinearLayout(mContext);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        container.setOrientation(LinearLayout.VERTICAL);

        container.setLayoutParams(containerParams);

        ImageView icon = new ImageView(mContext);
        LayoutParams imgParams = new LayoutParams(SizeUtils.dp2px(30), SizeUtils.dp2px(30));
        imgParams.gravity = Gravity.CENTER;
        icon.setLayoutParams(imgParams);

        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        TextView navigatorTv = new TextView(mContext);

        tvParams.gravity = Gravity.CENTER;
        navigatorTv.setTextColor(blurTvColor);

        navigatorTv.setLayoutParams(tvParams);

        container.addView(icon);
        container.addView(navigatorTv);

        bgContainer.addView(container);

        // The tag is the count before this button is added, e.g. the third button gets 2, which
        // equals its child index while buttons are added only through addNavigatorBtn.
        bgContainer.setTag(mCount);

        return bgContainer;
    }


    /**
     * 添加一个导航按钮, 图片为 drawable id
     *
     * @param text       按钮文字
     * @param blurResId  未高亮时的图片
     * @param focusResId 高亮时的图片
     * @param callBack   点击回调, 返回 false 时高亮该按钮
     * @return this
     */
    public NavigatorView addNavigatorBtn(String text, int blurResId, int focusResId, final NavigatorClickCallBack callBack) {
        // Stored with null URLs, so later focus changes load the resource ids.
        data.add(new Navigator(focusResId, blurResId, text));

        final LinearLayout bgContainer = generaterBtnView();

        // The button starts unfocused with the blur image; noFade skips Picasso's fade-in.
        Picasso.with(mContext)
                .load(blurResId)
                .noFade()
                .into((ImageView) ((LinearLayout) bgContainer.getChildAt(0)).getChildAt(0));

        ((TextView) ((LinearLayout) bgContainer.getChildAt(0)).getChildAt(1)).setText(text);

        bgContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the button index; returning true leaves the highlight where it
                // is, false moves it to this button.
                if (!callBack.callBack((int) bgContainer.getTag())) {
                    focusIndexBtn((int) bgContainer.getTag());
                }
            }
        });

        addView(bgContainer);

        // Incremented after addView so the next button's tag matches its position.
        mCount++;
        return this;
    }


    // 添加一个导航按钮, 图片为 url
    public NavigatorView addNavigatorBtn(String text, String blurUrl, String focusUrl, final NavigatorClickCallBack callBack) {
        // Stored with resource ids 0, so later focus changes load the URLs.
        data.add(new Navigator(focusUrl, blurUrl, text));

        final LinearLayout bgContainer = generaterBtnView();

        // 设置图片和文字
        Picasso.with(mContext)
                .load(blurUrl)
                .noFade()
                .into((ImageView) ((LinearLayout) bgContainer.getChildAt(0)).getChildAt(0));

        ((TextView) ((LinearLayout) bgContainer.getChildAt(0)).getChildAt(1)).setText(text);

        bgContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!callBack.callBack((int) bgContainer.getTag())) {
                    focusIndexBtn((int) bgContainer.getTag());
                }
            }
        });

        addView(bgContainer);

        mCount++;
        return this;
    }


    /**
     * 根据 index 高亮某个按钮
     *
     * @param index 0 = 第一个按钮
     * @return this
     */
    public NavigatorView focusIndexBtn(int index) {

        // index serves both as a child position and as an index into data, so it must be in range
        // for both, e.g. 0 for the first button.
        LinearLayout v = (LinearLayout) getChildAt(index);

        // Focusing the button that is already focused does nothing.
        if (mLastFocusIndex != (int) v.getTag()) {
            v.setBackgroundColor(focusBgColor);
            // A null or empty focus URL means the button was added with resource ids.
            if (!EmptyUtils.isEmpty(data.get(index).imgFocus)) {
                Picasso.with(mContext)
                        .load(data.get(index).imgFocus)
                        .noFade()
                        .into((ImageView) ((LinearLayout) v.getChildAt(0)).getChildAt(0));

            } else {
                Picasso.with(mContext)
                        .load(data.get(index).imgFocusResId)
                        .noFade()
                        .into((ImageView) ((LinearLayout) v.getChildAt(0)).getChildAt(0));

            }

            ((TextView) ((LinearLayout) v.getChildAt(0)).getChildAt(1)).setTextColor(focusTvColor);

            // 取消上一个按钮的高亮
            if (mLastFocusIndex == 9999) {
                // First highlight: there is no earlier button to restore, so only the index is
                // recorded.
                mLastFocusIndex = index;
            } else {
                // Restores the earlier button's blur background, image and text color before
                // recording the new index.
                LinearLayout c = (LinearLayout) getChildAt(mLastFocusIndex);

                c.setBackgroundColor(blurBgColor);
                if (!EmptyUtils.isEmpty(data.get(mLastFocusIndex).imgBlur)) {
                    Picasso.with(mContext)
                            .load(data.get(mLastFocusIndex).imgBlur)
                            .noFade()
                            .into((ImageView) ((LinearLayout) c.getChildAt(0)).getChildAt(0));

                } else {

                    Picasso.with(mContext)
                            .load(data.get(mLastFocusIndex).imgBlurResId)
                            .noFade()
                            .into((ImageView) ((LinearLayout) c.getChildAt(0)).getChildAt(0));
                }
                ((TextView) ((LinearLayout) c.getChildAt(0)).getChildAt(1)).setTextColor(blurTvColor);
                mLastFocusIndex = index;
            }

        }
        return this;


    }


    // 设置高亮和未高亮颜色
    public NavigatorView setBlurAndFocusBgColor(int blurBgColor, int focusBgColor) {
        this.blurBgColor = blurBgColor;
        this.focusBgColor = focusBgColor;

        // Repaints every existing button with the new blur color; the focus color takes effect on
        // the next focusIndexBtn.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(this.blurBgColor);
        }

        return this;
    }

    public NavigatorView setBlurAndFocusBgColor(String blurBgColor, String focusBgColor) {
        // Color.parseColor accepts forms such as "#ff0000" and throws IllegalArgumentException for
        // text it cannot parse.
        this.blurBgColor = Color.parseColor(blurBgColor);
        this.focusBgColor = Color.parseColor(focusBgColor);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(this.blurBgColor);
        }
        return this;
    }

    /**
     * Only stores the colors; labels pick them up when built or when focus changes.
     */
    public NavigatorView setBlurAndFocusTvColor(String blurTvColor, String focusTvColor) {
        this.focusTvColor = Color.parseColor(focusTvColor);
        this.blurTvColor = Color.parseColor(blurTvColor);
        return this;
    }

    public NavigatorView setBlurAndFocusTvColor(int blurTvColor, int focusTvColor) {
        this.focusTvColor = focusTvColor;
        this.blurTvColor = blurTvColor;
        return this;
    }

    /**
     * Return false to highlight the tapped button; true keeps the current highlight.
     */
    public interface NavigatorClickCallBack {
        boolean callBack(int index);
    }

}
