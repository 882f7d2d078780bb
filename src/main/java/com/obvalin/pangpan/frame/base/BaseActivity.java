/*
 * Adds view-by-id helpers that read or set a TextView's text and set a view's tag, all looked up
 * through F.
 */
package com.obvalin.pangpan.frame.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

public abstract class BaseActivity extends BaseFrameActivity {
    public TitleViewContraller mTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public String getTextValue(int resId) {
        // The id must name a TextView or a subclass, else ClassCastException; an id absent from
        // the layout gives NullPointerException.
        return ((TextView) F(resId)).getText().toString();
    }
    public void setTextValue(int resId,String text){
        ((TextView)F(resId)).setText(text);
    }
    public void setTextTagValue(int resId,String tagValue){
        F(resId).setTag(tagValue);
    }
}
