/*
 * Drives a title bar view with left, center and right areas. It looks up the bar's icons, labels
 * and containers once at construction, then changes them through chainable setters that return
 * this. Text and icon setters make their target visible, and icons load through Picasso from a URL
 * string or a resource id. Color setters take color resource ids, not color values, and resolve
 * them through the context's resources. A tap on the left area finishes the current screen until
 * setLeftClick replaces that listener.
 */
package com.obvalin.pangpan.frame.view.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.pangpan.frame.R;
import com.obvalin.pangpan.frame.base.BaseFrameActivity;
import com.squareup.picasso.Picasso;

/**
 * 标题栏控制器
 */

public class TitleViewContraller {
    private ImageView mLeftIcon, mRightIcon1, mRightIcon2,mCenterRightIcon;
    private LinearLayout mLeftContainer, mCenterContainer, mRightContainer;
    private TextView mLeftTv, mCenterTv, mRightTv,mSubTitle;
    private View mTitleView;
    private Context mContext;

    /**
     * The context must be a BaseFrameActivity for the default left click to work, because that
     * listener casts it. The context is also used for Picasso and for resource lookups.
     */
    public TitleViewContraller(View titleView, Context context) {
        mContext = context;
        mTitleView = titleView;
        init();
    }

    /**
     * Every view id looked up here must exist in the given title view, because the setters use
     * these fields without null checks.
     */
    private void init() {
        mLeftIcon = (ImageView) mTitleView.findViewById(R.id.left_icon);
        mRightIcon1 = (ImageView) mTitleView.findViewById(R.id.right_icon1);
        mRightIcon2 = (ImageView) mTitleView.findViewById(R.id.right_icon2);
        mLeftTv = (TextView) mTitleView.findViewById(R.id.left_tv);
        mCenterTv = (TextView) mTitleView.findViewById(R.id.center_tv);
        mSubTitle = (TextView) mTitleView.findViewById(R.id.sub_title);
        mRightTv = (TextView) mTitleView.findViewById(R.id.right_tv);

        mLeftContainer = (LinearLayout) mTitleView.findViewById(R.id.left_container);
        mCenterContainer = (LinearLayout) mTitleView.findViewById(R.id.center_container);
        mRightContainer = (LinearLayout) mTitleView.findViewById(R.id.right_container);

        mCenterRightIcon = (ImageView) mTitleView.findViewById(R.id.center_right_icon);

        // 默认点击左侧区域关闭当前页面
        mLeftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseFrameActivity)mContext).finish();
            }
        });
        // The app theme color is the default, so any later setBackgroundColor call overrides it.
        setBackgroundColor(R.color.app_theme);
    }

    public TitleViewContraller setLeftIconSrc(String src) {
        Picasso.with(mContext).load(src).into(mLeftIcon);
        return this;
    }

    /**
     * A resource id of 0 hides the icon instead of loading it; any other id shows the icon again
     * and loads the image through Picasso.
     */
    public TitleViewContraller setLeftIconSrc(int resId) {
        if (resId == 0 ){
            mLeftIcon.setVisibility(View.GONE);
        }else{
            mLeftIcon.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(resId).into(mLeftIcon);
        }
        return this;
    }

    public TitleViewContraller setLeftTvText(String text) {
        mLeftTv.setVisibility(View.VISIBLE);
        mLeftTv.setText(text);
        return this;
    }

    public TitleViewContraller  setSubTitleTvText(String pSubText){
        mSubTitle.setVisibility(View.VISIBLE);
        mSubTitle.setText(pSubText);
        return this;
    }

    /**
     * pColor is a color resource id, which is resolved here to the actual color value before it is
     * applied.
     */
    public TitleViewContraller  setSubTitleTvTextColor(int pColor){
        int color = mContext.getResources().getColor(pColor);
        mSubTitle.setTextColor(color);
        return this;
    }

    public TitleViewContraller setCenterTvText(String text) {
        mCenterTv.setVisibility(View.VISIBLE);
        mCenterTv.setText(text);
        return this;
    }

    public TitleViewContraller setRightTvText(String text) {
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(text);
        return this;
    }

    public TitleViewContraller setRight1IconSrc(String src) {
        mRightIcon1.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(src).into(mRightIcon1);
        return this;
    }

    public TitleViewContraller setRight2IconSrc(String src) {
        mRightIcon2.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(src).into(mRightIcon2);
        return this;
    }

    public TitleViewContraller setRight1IconSrc(int pRes) {
        mRightIcon1.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(pRes).into(mRightIcon1);
        return this;
    }

    public TitleViewContraller setRight2IconSrc(int pRes) {
        mRightIcon2.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(pRes).into(mRightIcon2);
        return this;
    }


    /**
     * The listener goes on the icon itself, so only taps on that icon trigger it, unlike
     * setRightClick, which covers the whole right container.
     */
    public TitleViewContraller setRight1Click(View.OnClickListener rightClick) {
        mRightIcon1.setOnClickListener(rightClick);
        return this;
    }

    public TitleViewContraller setRight2Click(View.OnClickListener rightClick) {
        mRightIcon2.setOnClickListener(rightClick);
        return this;
    }

    /**
     * This replaces the default listener from init, so the screen no longer finishes on a left tap
     * unless the new listener does so.
     */
    public TitleViewContraller setLeftClick(View.OnClickListener leftClick) {
        mLeftContainer.setOnClickListener(leftClick);
        return this;
    }

    public TitleViewContraller setCenterClick(View.OnClickListener centerClick) {
        mCenterContainer.setOnClickListener(centerClick);
        return this;
    }

    public TitleViewContraller setRightClick(View.OnClickListener rightClick) {
        mRightContainer.setOnClickListener(rightClick);
        return this;
    }

    public TitleViewContraller setBackgroundColor(int pColor) {
        mTitleView.setBackgroundColor(mContext.getResources().getColor(pColor));
        return this;
    }

    /**
     * One resolved color is applied to the left, center, right and subtitle labels; the icons are
     * left unchanged.
     */
    public TitleViewContraller setTextColor(int color) {
        int pColor = mContext.getResources().getColor(color);
        mLeftTv.setTextColor(pColor);
        mCenterTv.setTextColor(pColor);
        mRightTv.setTextColor(pColor);
        mSubTitle.setTextColor(pColor);
        return this;
    }

    /**
     * The image is set directly from the resource rather than through Picasso, and 0 gets no
     * special handling.
     */
    public TitleViewContraller setCenterRightIcon(int iconRes){
        mCenterRightIcon.setVisibility(View.VISIBLE);
        mCenterRightIcon.setImageResource(iconRes);
        return this;
    }

    public TextView getLeftTv(){
        return mLeftTv;
    }

    public TextView getRightTv() {
        return mRightTv;
    }

    public TextView getCenterTv() {
        return mCenterTv;
    }
}
