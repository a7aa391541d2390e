// Stand-in for a core class of the AChartsLib chart library (com.alibaba.dt.AChartsLib), whose
// decorators, data and strategies are in the tree but whose core is not.
package com.alibaba.dt.AChartsLib.interfaces;

/**
 * Told which item of a chart the user selected: its x index and, where the chart knows them, the
 * selected point's x, y and z values (null otherwise).
 */
public interface OnCrossItemSelectedListener {
    void onItemSelected(int xIndex, Double xValue, Double yValue, Double zValue);
}
