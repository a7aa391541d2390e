// Stand-in for a core class of the AChartsLib chart library (com.alibaba.dt.AChartsLib), whose
// decorators, data and strategies are in the tree but whose core is not.
package com.alibaba.dt.AChartsLib.enums;

/** A side of the chart where a decorator reserves room. */
public enum BlockPosition {
    LEFT, TOP, RIGHT, BOTTOM
}
