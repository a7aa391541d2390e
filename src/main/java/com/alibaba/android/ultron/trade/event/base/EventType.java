/*
 * Declares an empty class with no fields or methods.
 */
package com.alibaba.android.ultron.trade.event.base;

public class EventType {
}
