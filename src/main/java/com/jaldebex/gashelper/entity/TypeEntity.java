/*
 * Dictionary item whose id and name come from its own fields, overriding the getters inherited
 * from Entity.
 */
package com.jaldebex.gashelper.entity;

/**
 * 字典项 {id, name}
 */
public class TypeEntity extends Entity {
    private String id;
    private String name;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
