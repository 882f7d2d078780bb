/*
 * Turns each Product of the base adapter's item list into a row with an image, a title and an
 * HTML-formatted description. A row layout is inflated only when the list offers no recycled view.
 * Its three child views are then cached in a ViewHolder kept as the view's tag, and are looked up
 * from there on reuse.
 */
package com.jaldebex.gashelper.adapter;

import com.jaldebex.gashelper.AppCons;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.Product;
import com.jaldebex.gashelper.utils.xUtilsImageUtils;

public class ProductAdapter extends BaseListAdapter<Product> {
    public ProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
            holder.product_img = convertView.findViewById(R.id.product_img1);
            holder.product_title = convertView.findViewById(R.id.product_title);
            holder.product_desc = convertView.findViewById(R.id.product_desc);

            // The tag must be set here, because the reuse branch casts getTag() straight to
            // ViewHolder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Product product = getItems().get(position);
        // The URL is plain string concatenation with no separator added between host and image
        // path.
        xUtilsImageUtils.display(holder.product_img,
                AppCons.PRODUCT_HOST + product.getImgurl());
        holder.product_title.setText(product.getTitle());
        holder.product_desc.setText(Html.fromHtml(product.getDescs()));
        return convertView;
    }

    class ViewHolder {
        ImageView product_img;
        TextView product_title;
        TextView product_desc;
    }
}
