package com.jaldebex.gashelper.http.responseobj;

import com.jaldebex.gashelper.entity.BaseEntity;
import com.jaldebex.gashelper.entity.ImageTextEntity;

import java.util.List;

/**
 * Extends BaseEntity with a result list of ImageTextEntity. The list stays null until a setter
 * runs.
 */
public class TuoTuoResponseBean extends BaseEntity {
    private List<ImageTextEntity> result;

    public List<ImageTextEntity> getResult() {
        return result;
    }

    public void setResult(List<ImageTextEntity> result) {
        this.result = result;
    }
}
