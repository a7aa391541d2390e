/*
 * Callback that turns a value, given as text or a number, into display text.
 */
package com.alibaba.dt.AChartsLib.interfaces;

public interface TextFormatter {

    String formatter(String value);

    String formatter(Number value);
}
