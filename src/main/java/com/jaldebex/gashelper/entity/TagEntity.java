/*
 * Wraps a single tag name, set at construction and publicly writable afterward.
 */
package com.jaldebex.gashelper.entity;

/**
 * @Description: 标签实体类
 */
public class TagEntity extends BaseEntity {

    public String name;

    public TagEntity(String name){
        this.name = name;
    }
}
