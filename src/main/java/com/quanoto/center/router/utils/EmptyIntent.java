/*
 * One shared Intent instance; the private constructor prevents any other.
 */
package com.quanoto.center.router.utils;

import android.content.Intent;

/**
 * 空的Intent
 */
@Deprecated
public class EmptyIntent extends Intent {

    public static final EmptyIntent INSTANCE = new EmptyIntent();

    private EmptyIntent() {
    }
}
