/*
 * Supplies the view with id android.R.id.content from inside a fragment's root view, fetching the
 * fragment from a provider on each get(). No result is cached, and a missing view makes the call
 * throw NullPointerException with the message shown instead of returning null.
 */
package com.taobao.taopai.business;

import android.view.View;

import androidx.fragment.app.Fragment;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_GetContentViewFactory implements Factory<View> {
    private final Provider<Fragment> fragmentProvider;

    public FragmentModule_GetContentViewFactory(Provider<Fragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public View get() {
        return getContentView(fragmentProvider.get());
    }

    public static FragmentModule_GetContentViewFactory create(Provider<Fragment> fragmentProvider) {
        return new FragmentModule_GetContentViewFactory(fragmentProvider);
    }

    public static View getContentView(Fragment fragment) {
        return Preconditions.checkNotNull(FragmentModule.getContentView(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}
