package com.quanoto.modules.debugpanel.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the debug panel's dialogs: a DialogFragment whose view is the one that the subclass makes
 * in {@link #onCreateContentView}.
 */
public abstract class DebugPanelDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return onCreateContentView(inflater, container);
    }

    /** Makes the dialog's content view. */
    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container);
}
