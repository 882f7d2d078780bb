/*
 * Binds a Product to a caller-supplied row layout through BaseQuickAdapter: the title as text, the
 * description parsed as HTML, and the image fetched by Picasso from PRODUCT_HOST joined to the
 * product's image path.
 */
package com.jaldebex.gashelper.adapter;

import com.jaldebex.gashelper.AppCons;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.Product;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductNewAdapter extends BaseQuickAdapter<Product,BaseViewHolder> {


    /**
     * The layout passed in must contain product_title, product_desc and an ImageView with id
     * product_img1, or binding fails.
     */
    public ProductNewAdapter(@LayoutRes int layoutResId, @Nullable List<Product> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Product product) {
        baseViewHolder
                .setText(R.id.product_title, product.getTitle())
                .setText(R.id.product_desc, Html.fromHtml(product.getDescs()));
        Picasso.with(mContext)
                .load(AppCons.PRODUCT_HOST + product.getImgurl())
                .into(((ImageView) baseViewHolder.getView(R.id.product_img1)));
    }
}
