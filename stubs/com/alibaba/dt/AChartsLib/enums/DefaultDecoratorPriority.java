// Stand-in for a core class of the AChartsLib chart library (com.alibaba.dt.AChartsLib), whose
// decorators, data and strategies are in the tree but whose core is not.
package com.alibaba.dt.AChartsLib.enums;

/** The default tag and priority of the kinds of decorator. */
public enum DefaultDecoratorPriority {
    ORIGIN_DECORATOR("origin", 0),
    DESCRIPTION_DECORATOR("description", 1);

    private final String tag;
    private final int priority;

    DefaultDecoratorPriority(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    public String getTag() {
        return tag;
    }

    public int getPriority() {
        return priority;
    }
}
