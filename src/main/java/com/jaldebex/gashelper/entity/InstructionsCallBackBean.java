/*
 * Holds an int maxrow beside a list of InstrucionsListBean in result; both getters return the
 * stored values, so an unset result reads null and maxrow reads 0.
 */
package com.jaldebex.gashelper.entity;

import java.util.List;

public class InstructionsCallBackBean extends BaseEntity {
    private int maxrow;
    private List<InstrucionsListBean> result;

    public int getMaxrow() {
        return maxrow;
    }

    public void setMaxrow(int maxrow) {
        this.maxrow = maxrow;
    }

    public List<InstrucionsListBean> getResult() {
        return result;
    }

    public void setResult(List<InstrucionsListBean> result) {
        this.result = result;
    }
}
