/*
 * Plain serializable pair of public name and comment strings.
 */
package com.quanoto.modules.seeding.tab.model;

import java.io.Serializable;

/**
 * 广场热评
 */
public class SeedingHotComment implements Serializable{
    private static final long serialVersionUID = 7861062903192763081L;
    public String name;
    public String comment;
}
