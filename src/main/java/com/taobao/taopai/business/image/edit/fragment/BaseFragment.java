/*
 * Base for editor fragments: each subclass names a layout that is inflated for it, reaches the
 * EditorComponent through its host activity, and can report hide and show changes to a single
 * listener.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.common.ObjectLocator;

/**
 * Fragment, a common base class of other fragments.
 */

public abstract class BaseFragment extends Fragment {

    private OnHiddenChangedListener mOnHiddenChangedListener;

    public final EditorComponent getComponent() {
        // The host activity must implement ObjectLocator or this cast fails; the lookup passes a
        // null key.
        return ((ObjectLocator<?>) getActivity()).locate(null, EditorComponent.class);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mOnHiddenChangedListener != null) {
            mOnHiddenChangedListener.onHiddenChanged(this, hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while visible is reported as a show, so listeners and subclasses also learn
        // when the fragment returns to the screen, not only from hide and show transactions.
        if (isVisible()) {
            onHiddenChanged(false);
        }
    }

    public abstract int getLayoutResId();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    public void setOnHiddenChangedListener(OnHiddenChangedListener onHiddenChangedListener) {
        mOnHiddenChangedListener = onHiddenChangedListener;
    }

    public interface OnHiddenChangedListener {
        void onHiddenChanged(Fragment fragment, boolean hidden);
    }
}
