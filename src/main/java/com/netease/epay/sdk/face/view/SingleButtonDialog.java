package com.netease.epay.sdk.face.view;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.brick.stface.view.FaceDialogHolder;

/** The face pages' dialogs: the stface kit's one-button, two-button and retry dialogs. */
public class SingleButtonDialog extends FaceDialogHolder {

    public SingleButtonDialog(FragmentActivity base) {
        super(base);
    }
}
