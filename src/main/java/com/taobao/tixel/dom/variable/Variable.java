/*
 * Base for variables with an optional name. getNamed passes a variable through only when it is
 * non-null and has a name, and returns null otherwise.
 */
package com.taobao.tixel.dom.variable;

public abstract class Variable {
    public static <T extends Variable> T getNamed(T variable) {
        return (null == variable || null == variable.getName()) ? null : variable;
    }

    protected final String name;

    public Variable(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }
}
