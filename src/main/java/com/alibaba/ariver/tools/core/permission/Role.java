/*
 * Defines user roles ranked by an integer weight, from the internal role at 999 down to the
 * default external role at 97. Roles are compared through isBigBrother on these weights, not by
 * enum order.
 */
package com.alibaba.ariver.tools.core.permission;

/**
 * 角色就是用户的身份
 */
public enum Role {
    /**
     * 内部一方用户
     */
    INNER_USER("innerUser", 999, "内部一方用户"),

    /**
     * 内部二方用户
     */
    SECOND_PART_USER("secondPartUser", 99, "内部二方用户"),

    /**
     * 外部三方重点用户
     */
    THIRD_PART_KEY_USER("thirdPartKeyUser", 98, "外部三方重点用户"),

    /**
     * 外部三方非重点用户,默认的用户级别
     */
    THIRD_PART_USER("thirdPartUser", 97, "外部三方非重点用户,默认的用户级别");

    private String name;
    private int weight;
    private String description;

    Role(String name, int weight, String description) {
        this.name = name;
        this.weight = weight;
        this.description = description;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * 判断自己是否比它大
     */
    public final boolean isBigBrother(Role role) {
        // Strictly greater weight wins, and null never counts as outranked. For example,
        // INNER_USER (999) against SECOND_PART_USER (99) gives 900 > 0, so true. The same role
        // against itself gives 0, so false.
        return (role != null && (weight - role.weight) > 0);
    }
}
