/*
 * Holds a brand title as a name and an int id in a plain serializable bean with no logic; id
 * defaults to 0 and name to null.
 */
package com.quanoto.spring.model.sort;

import java.io.Serializable;

public class BrandsTitle implements Serializable {
    private static final long serialVersionUID = 1167346694194429107L;
    private String name;
    private int id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
