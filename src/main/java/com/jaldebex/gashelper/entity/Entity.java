/*
 * Abstract base that requires each subclass to supply an id and a name as strings.
 */
package com.jaldebex.gashelper.entity;

/**
 * 基础实体
 */
public abstract class Entity extends BaseEntity
{
    public Entity()
    {
    }

    /**
     * 获取id
     */
    public abstract String getId();
    
    /**
     * 获取名称
     */
    public abstract String getName();
}
