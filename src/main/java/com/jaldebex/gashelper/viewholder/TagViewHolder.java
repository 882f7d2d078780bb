/*
 * Adds nothing to BaseViewHolder; its constructor only passes the item view up.
 */
package com.jaldebex.gashelper.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class TagViewHolder extends BaseViewHolder {
    public TagViewHolder(View view) {
        super(view);
    }
}
