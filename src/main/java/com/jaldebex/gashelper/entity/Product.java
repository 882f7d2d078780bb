/*
 * Read-only product record with getters only. The fields are filled by field-name parsing, so
 * renaming a field changes which JSON key fills it.
 */
package com.jaldebex.gashelper.entity;

/**
 * @Description: 产品（Gson按字段名解析）
 */
public class Product {
    private String productId;
    private String title;
    private String descs;
    private String imgurl;

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescs() {
        return descs;
    }

    public String getImgurl() {
        return imgurl;
    }
}
