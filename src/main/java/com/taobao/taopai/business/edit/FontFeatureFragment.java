package com.taobao.taopai.business.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;

/**
 * The font tab of the video edit page: a plain panel under the page's pager.
 */
public class FontFeatureFragment extends TPEditFeatureBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tp_edit_feature_panel, container, false);
    }
}
