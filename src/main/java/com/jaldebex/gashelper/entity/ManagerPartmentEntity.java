/*
 * Pairs one TypeEntity, sub, with a TypeEntity list, managements; the getters return both as
 * stored, null included.
 */
package com.jaldebex.gashelper.entity;

import java.util.List;

public class ManagerPartmentEntity {

    private TypeEntity sub;
    private List<TypeEntity> managements;

    public TypeEntity getSub() {
        return sub;
    }

    public void setSub(TypeEntity sub) {
        this.sub = sub;
    }

    public List<TypeEntity> getManagements() {
        return managements;
    }

    public void setManagements(List<TypeEntity> managements) {
        this.managements = managements;
    }

}
