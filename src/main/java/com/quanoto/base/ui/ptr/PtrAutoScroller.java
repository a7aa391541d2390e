/*
 * Declares an empty abstract Runnable, leaving run() to each concrete subclass.
 */
package com.quanoto.base.ui.ptr;

public abstract class PtrAutoScroller implements Runnable {
}
