/*
 * Declares an empty final class with no members or behavior.
 */
package com.quanoto.modules.pelrito.widget;

public final class WidgetUtils {
}
