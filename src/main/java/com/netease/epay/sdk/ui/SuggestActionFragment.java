/*
 * Shows a message above a row of suggested-action buttons. newInstance packs the message and
 * actions into the arguments bundle, and onCreate unpacks them into fields. onViewCreated then
 * sets the text and adds one SuggestActionView per action. Because the data comes from the
 * arguments rather than the constructor, the fragment rebuilds the same content when it is
 * recreated.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.view.SuggestActionView;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.messenger.R;

import java.util.List;

public class SuggestActionFragment extends SdkFragment {

    @Keep
    public static SuggestActionFragment newInstance(CharSequence msg, List<SuggestAction> suggestActions) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("msg", msg);
        bundle.putParcelableArray("suggestions", suggestActions.toArray(new SuggestAction[0]));
        SuggestActionFragment fragment = new SuggestActionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private CharSequence message;
    private SuggestAction[] suggestActions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        message = bundle.getCharSequence("msg");
        // The returned array has the Parcelable[] runtime type and cannot be cast to
        // SuggestAction[]. System.arraycopy copies it element by element, checking that each
        // element is a SuggestAction.
        Parcelable[] parcelables = bundle.getParcelableArray("suggestions");
        if (parcelables != null) {
            suggestActions = new SuggestAction[parcelables.length];
            System.arraycopy(parcelables, 0, suggestActions, 0, parcelables.length);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epaysdk_frag_suggestaction, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView msgText = (TextView) UiUtil.findById(view, R.id.tv_titlemsg_msg);
        msgText.setText(message);

        LinearLayout llBtnContainer = (LinearLayout) UiUtil.findById(view, R.id.btnContainer);
        for (SuggestAction action: suggestActions) {
            SuggestActionView actionView = new SuggestActionView(getContext());
            actionView.bindAction(this, action, null);
            // A width of 0 with weight 1 gives every button an equal share of the width, so three
            // actions get a third each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            llBtnContainer.addView(actionView, params);
        }
    }

}
