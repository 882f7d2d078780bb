/*
 * Describes one cell of the archive photo grid. Both values must be given to the constructor,
 * since there is no no-argument form, and the setters let a cell change later, for example from
 * the add button to a picture.
 */
package com.jaldebex.gashelper.entity;

/**
 * 档案照片格子：图片地址，是否已有图片（否则为添加按钮）
 */
public class ArchivePicEntity {
    private String url;
    private boolean hasPic;

    public ArchivePicEntity(String url, boolean hasPic) {
        this.url = url;
        this.hasPic = hasPic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHasPic() {
        return hasPic;
    }

    public void setHasPic(boolean hasPic) {
        this.hasPic = hasPic;
    }
}
