/*
 * Single-method callback that reports a new integer index to its implementer.
 */
package com.quanoto.spring.ui;

public interface IndexCallback {
    void onIndexChanged(int index);
}
