/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quanoto.ui.logistics;

class EmptyHolder {
}
