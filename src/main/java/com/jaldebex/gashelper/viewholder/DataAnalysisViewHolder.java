package com.jaldebex.gashelper.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.ImageTextEntity;
import com.squareup.picasso.Picasso;

/**
 * 数据分析图标ViewHolder
 *
 */

public class  DataAnalysisViewHolder {
	private TextView tv;
	private ImageView img;

	/**
	 * Must run before bindData, which writes to the views found here.
	 */
	public void initView(View mView) {
		img = (ImageView) mView.findViewById(R.id.device_img);
		tv = (TextView) mView.findViewById(R.id.device_name);
	}

	/**
	 * With isSpecified the entity's imgPath is used as a drawable id; otherwise id "1" to "4" picks
	 * the icon and any other id keeps ritime.
	 */
	public void bindData(ImageTextEntity item, Context mContext,boolean isSpecified) {
		int resId = R.drawable.ritime;
		if (isSpecified) {
			resId = item.imgPath;
		} else {
			switch (item.id) {
				case "1":
					resId = R.drawable.ritime;
					break;
				case "2":
					resId = R.drawable.zhoutime;
					break;
				case "3":
					resId = R.drawable.yuetime;
					break;
				case "4":
					resId = R.drawable.niantime;
					break;
			}
		}
		Picasso.with(mContext).load(resId)
				.into(img);
		tv.setText(item.name);
	}
}
