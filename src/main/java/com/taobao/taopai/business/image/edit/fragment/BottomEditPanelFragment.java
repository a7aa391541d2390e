/*
 * Shows the photo editor's bottom tool panel with pen, clip, mosaic and close buttons. Each tool
 * button is made visible only when the shared Pissarro config enables that tool. onViewCreated
 * wires the tool buttons to this fragment and wires the close button to whatever close listener is
 * stored at that moment. A tool click records a button statistic for Page_TaoAlbumEdit, tagged
 * with the config's biz scene and biz type, and then reports the matching Type to the
 * OnPanelClickListener.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.quanoto.R;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

public class BottomEditPanelFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG_ADD_NAME = BottomEditPanelFragment.class.getName();

    static {
        // Runs once, when the class is first loaded, and switches on AppCompat's process-wide
        // support for vector drawables loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Identifies which tool was tapped; it is the only value handed to OnPanelClickListener.
     */
    public enum Type {
        CUT, PEN, MOSAIC
    }

    private View.OnClickListener mOnCloseClickListener;
    private OnPanelClickListener mOnPanelClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.pissaro_drabelor_frag_edit;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Config config = Pissarro.instance().getConfig();
        View viewPen = view.findViewById(R.id.pissaro_drabelor_action_pen);
        viewPen.setOnClickListener(this);
        // Visibility is only ever switched on here, so a tool whose feature is off keeps the
        // visibility the layout gives it.
        if (config.isEnableGraffiti()) {
            viewPen.setVisibility(View.VISIBLE);
        }
        View viewCut = view.findViewById(R.id.pissaro_drabelor_action_clip);
        viewCut.setOnClickListener(this);
        // Clip needs both multiple mode and the clip switch; with either one false, the button is
        // left as laid out.
        if (config.isMultiple() && config.isEnableClip()) {
            viewCut.setVisibility(View.VISIBLE);
        }
        View viewMosaic = view.findViewById(R.id.pissaro_drabelor_action_mosaic);
        viewMosaic.setOnClickListener(this);
        if (config.isEnableMosaic()) {
            viewMosaic.setVisibility(View.VISIBLE);
        }

        // The close listener is read only now, so setOnCloseClickListener must be called before
        // the view is created to take effect.
        view.findViewById(R.id.pissaro_drabelor_action_close)
                .setOnClickListener(mOnCloseClickListener);
    }

    @Override
    public void onClick(View v) {
        // Without a panel listener the click is dropped before any statistic is recorded.
        if (mOnPanelClickListener == null) {
            return;
        }
        // Both the biz scene and biz type are read from the config on every click and serialized
        // into one tracking parameter string.
        Map<String, String> params = new ArrayMap<>();
        params.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
        params.put("biz_type", Pissarro.instance().getConfig().getBizType());
        switch (v.getId()) {
            case R.id.pissaro_drabelor_action_pen:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Graffiti", TPUTUtil.map2UtParamString(params));
                mOnPanelClickListener.onPanelClick(Type.PEN);
                break;
            case R.id.pissaro_drabelor_action_clip:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Clip", TPUTUtil.map2UtParamString(params));
                mOnPanelClickListener.onPanelClick(Type.CUT);
                break;
            case R.id.pissaro_drabelor_action_mosaic:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Mosaic", TPUTUtil.map2UtParamString(params));
                mOnPanelClickListener.onPanelClick(Type.MOSAIC);
                break;
            default:
                break;
        }
    }

    public interface OnPanelClickListener {
        public void onPanelClick(Type type);
    }

    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        mOnCloseClickListener = onClickListener;
    }

    public void setOnPanelClickListener(OnPanelClickListener listener) {
        mOnPanelClickListener = listener;
    }
}
