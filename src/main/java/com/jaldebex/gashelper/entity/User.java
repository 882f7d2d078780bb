/*
 * User reply type that adds nothing beyond what BaseEntity provides.
 */
package com.jaldebex.gashelper.entity;

public class User extends BaseEntity {
}
