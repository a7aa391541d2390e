package com.obravex.permission;

/** A runtime permission by its name (such as android.permission.READ_PHONE_STATE). */
public class Permission {
    public final String name;

    public Permission(String name) {
        this.name = name;
    }
}
