package com.jaldebex.gashelper.http.responseobj;

import com.jaldebex.gashelper.entity.BaseEntity;
import com.jaldebex.gashelper.entity.TypeEntity;

import java.util.List;

/**
 * Extends BaseEntity with a result list of TypeEntity. The list stays null until a setter runs.
 */
public class UserTypeResponseBean extends BaseEntity {
    private List<TypeEntity> result;

    public List<TypeEntity> getResult() {
        return result;
    }

    public void setResult(List<TypeEntity> result) {
        this.result = result;
    }
}
