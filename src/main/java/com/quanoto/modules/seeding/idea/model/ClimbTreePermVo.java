/*
 * Holds a permission flag and a link string as a serializable value object.
 */
package com.quanoto.modules.seeding.idea.model;

import java.io.Serializable;

public class ClimbTreePermVo implements Serializable{

    private static final long serialVersionUID = 5995256216396564405L;
    public boolean hasPermission;
    public String link;

}
