/*
 * Gets a fragment's Context, which is null while the fragment is detached, and finds the
 * android.R.id.content view inside the fragment's root view.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public class FragmentModule {
    public Context toContext(Fragment fragment) {
        return fragment.getContext();
    }

    public static View getContentView(Fragment fragment) {
        return fragment.getView().findViewById(android.R.id.content);
    }
}
