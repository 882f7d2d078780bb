/*
 * Lays out inflated item views in a grid of mRawCount columns, filling each row left to right.
 * init reads the item count and column count from XML attributes, fills dataList with placeholder
 * text and image entries, and inflates one item view per entry. onMeasure sizes the grid as rows
 * times the first item's height, and onLayout places item i at column i % mRawCount and row i /
 * mRawCount.
 */
package com.obvalin.pangpan.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.pangpan.frame.R;
import com.obvalin.pangpan.frame.utils.SizeUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewGridView extends ViewGroup {

    private int mChildCount;
    private Context mContext;
    private int[] mScreenSize;
    private int mHeight;
    private int mWidth;
    private LinearLayout mItemView;
    /**
     * Columns per row: 4 unless the rawCount attribute sets another value.
     */
    private int mRawCount = 4;
    private int mLine = 0;

    private List<ItemData> dataList = new ArrayList<>();

    public NewGridView(Context context) {
        super(context);
        init(context, null);
    }

    public NewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NewGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mScreenSize = SizeUtils.getScreenSize(mContext);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyNewGridView);

        // Without attrs, mChildCount stays 0, so no items are created and onMeasure falls back to
        // ViewGroup's default sizing.
        if (attrs != null) {
            mChildCount = ta.getInteger(R.styleable.MyNewGridView_childCount, 0);
            mRawCount = ta.getInteger(R.styleable.MyNewGridView_rawCount, mRawCount);
            for (int i = 0; i < mChildCount; i++) {
                // Placeholder entries labeled "text0", "text1" and so on, all with the same image.
                dataList.add(new ItemData("text" + i, "http://cdn.aixifan.com/acfun-pc/2.0.79/img/logo.png"));
            }
        }

        // 计算一共多少行
        mLine = (int) Math.ceil((float) mChildCount / mRawCount);

        if (mChildCount > 0) {

            for (int i = 0; i < mChildCount; i++) {
                LinearLayout itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.new_grid_view_item_layout, null);

                // Each item is the screen width divided by the column count, e.g. 1080 / 4 = 270
                // px.
                LinearLayout.LayoutParams itemLlP = new LinearLayout.LayoutParams(mScreenSize[0] / mRawCount, LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(itemLlP);

                ((TextView) itemView.findViewById(R.id.item_tv)).setText(dataList.get(i).text);

                Picasso.with(mContext)
                        .load(dataList.get(i).img)
                        .into((ImageView) itemView.findViewById(R.id.item_img));

                addView(itemView);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View llChild = getChildAt(i);
            measureChild(llChild, widthMeasureSpec, heightMeasureSpec);
        }
        // 高度 = 行数 * 单个条目高度
        if (mChildCount > 0) {
            // Height is rows times the first item's height, which assumes all items share it; 10
            // items at 4 per row give ceil(2.5) = 3 rows, so 90 px items make the grid 270 px
            // tall.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mLine * getChildAt(0).getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);

            final int cWidth = childView.getMeasuredWidth();
            final int cHeight = childView.getMeasuredHeight();

            int cl = 0, ct = 0, cr = 0, cb = 0;

            // With 4 columns, item 5 lands at column 1 and row 1, so items 270 wide and 90 tall
            // put its left edge at 270 and its top at 90.
            cl = cWidth * (i % mRawCount);
            cr = cl + cWidth;
            ct = cHeight * (i / mRawCount);
            cb = ct + cHeight;


            childView.layout(cl, ct, cr, cb);

        }


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Label text and image address for one grid item.
     */
    class ItemData {
        String text;
        String img;

        public ItemData(String text, String img) {
            this.text = text;
            this.img = img;
        }
    }


}
