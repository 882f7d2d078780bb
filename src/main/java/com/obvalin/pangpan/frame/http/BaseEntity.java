package com.obvalin.pangpan.frame.http;

/**
 * 框架实体基类，即 app 的 entity.BaseEntity
 */
public class BaseEntity extends com.jaldebex.gashelper.entity.BaseEntity {
}
