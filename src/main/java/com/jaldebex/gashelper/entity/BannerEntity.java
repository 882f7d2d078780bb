/*
 * Holds the banner items as ResultBean pairs of picture address and click target. result starts as
 * an empty ArrayList, so iterating it before data arrives yields nothing instead of failing.
 * setResult swaps in the given list object rather than copying its items.
 */
package com.jaldebex.gashelper.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 广告图片（图片地址与点击链接）
 */
public class BannerEntity extends BaseEntity {
    private List<ResultBean> result = new ArrayList<>();

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String pictureLink;
        private String clickLink;

        public String getPictureLink() {
            return pictureLink;
        }

        public void setPictureLink(String pictureLink) {
            this.pictureLink = pictureLink;
        }

        public String getClickLink() {
            return clickLink;
        }

        public void setClickLink(String clickLink) {
            this.clickLink = clickLink;
        }
    }
}
