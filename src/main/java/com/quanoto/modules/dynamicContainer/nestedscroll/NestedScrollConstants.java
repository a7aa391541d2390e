/*
 * Final class that declares no fields, methods or constructors.
 */
package com.quanoto.modules.dynamicContainer.nestedscroll;

public final class NestedScrollConstants {
}
