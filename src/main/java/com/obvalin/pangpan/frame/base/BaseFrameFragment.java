/*
 * Base fragment that inflates getLayoutID without attaching the view, then calls initView and
 * initData in that order, so initData can use views set up in initView. The fragment is its own
 * click listener and forwards clicks to processClick. It also provides helpers for finding views
 * and starting activities.
 */
package com.obvalin.pangpan.frame.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：加载 getLayoutID，然后 initView、initData
 */
public abstract class BaseFrameFragment extends Fragment implements View.OnClickListener {
    protected View contentView;

    protected abstract int getLayoutID();

    protected abstract void initView(View contentView);

    protected abstract void initData();

    protected abstract void processClick(View v);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutID(), container, false);
        initView(contentView);
        initData();
        return contentView;
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /**
     * Unchecked cast: the caller's target type must match the real view, or a ClassCastException
     * is thrown at the assignment.
     */
    protected <E extends View> E F(@IdRes int viewId) {
        return (E) contentView.findViewById(viewId);
    }

    protected <E extends View> void C(@NonNull E... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * getActivity() is null once the fragment is detached, so call this only while it is attached.
     */
    public void gotoActivityFinishSelf(Class<?> cls) {
        gotoActivity(cls);
        getActivity().finish();
    }
}
