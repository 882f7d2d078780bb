package com.jaldebex.gashelper.http.responseobj;

import com.jaldebex.gashelper.entity.BaseEntity;
import com.jaldebex.gashelper.entity.ManagerPartmentEntity;

import java.util.List;

/**
 * Extends BaseEntity with a result list of ManagerPartmentEntity. The list starts null, not empty,
 * until set.
 */
public class ManagerPartmentResponseBean extends BaseEntity {
    private List<ManagerPartmentEntity> result;

    public List<ManagerPartmentEntity> getResult() {
        return result;
    }

    public void setResult(List<ManagerPartmentEntity> result) {
        this.result = result;
    }
}
