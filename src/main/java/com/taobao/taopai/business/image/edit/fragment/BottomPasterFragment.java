package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.quanoto.R;

/**
 * The multiple bar's sticker panel: shown in the bar's panel frame under its tag; its close action
 * goes to the close listener the bar hands on.
 */
public class BottomPasterFragment extends BaseFragment {
    public static final String TAG_ADD_NAME = BottomPasterFragment.class.getName();

    private View.OnClickListener mOnCloseClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.pissaro_drabelor_frag_paster;
    }

    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        mOnCloseClickListener = onClickListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.pissaro_drabelor_action_close).setOnClickListener(mOnCloseClickListener);
    }
}
