/*
 * Declares an empty package-private class with no members.
 */
package com.quanoto.spring.common.widget.kaolawidget;

class EmptyPlaceholder {
}
