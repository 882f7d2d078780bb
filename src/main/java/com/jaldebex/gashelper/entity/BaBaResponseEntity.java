package com.jaldebex.gashelper.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the list of permission function entries; functions starts as an empty list, so
 * getFunctions is non-null until it is set to null.
 */
public class BaBaResponseEntity extends BaseEntity {
    private List<BaBaEntity> functions = new ArrayList<>();

    public List<BaBaEntity> getFunctions() {
        return functions;
    }

    public void setFunctions(List<BaBaEntity> functions) {
        this.functions = functions;
    }
}
