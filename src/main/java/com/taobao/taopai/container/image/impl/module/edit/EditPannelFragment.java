/*
 * Shows the image edit panel. Its buttons close the "Edit" image module, or close it and then open
 * the Mosaic, Graffiti or Crop module through a PluginCompat built from the module's editor
 * session. The click listener uses mPluginCompat, so onCreate must run before any click arrives.
 * Each tool button logs a click with the config's biz scene and biz type before switching modules.
 * When the fragment arguments carry a nonzero background color, the panel background is replaced
 * with a rounded-rectangle drawable.
 */
package com.taobao.taopai.container.image.impl.module.edit;

import com.quanoto.R;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.ModuleHelper;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import app.util.DensityUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

import java.util.Map;

public class EditPannelFragment extends CustomFragment<EditPannelModule> {

    private PluginCompat mPluginCompat;

    private void setCustomBgColor(View view) {
        int bgColor = ModuleHelper.getBgColor(getContext(), getArguments());
        // A color of 0 means no custom color, so the layout's own background is kept.
        if (bgColor != 0) {
            View background = view.findViewById(R.id.background);
            final int radiusRect = DensityUtils.dpToPx(getContext(), 10.0f);
            background.setBackgroundDrawable(DrawableBgUtils.getRoundRect(
                radiusRect, radiusRect, 0, 0, bgColor));
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Built on each click from the current Pissarro config, so the tracking values reflect
            // the config at click time, not at view creation.
            Map<String, String> params = new ArrayMap<>();
            params.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
            params.put("biz_type", Pissarro.instance().getConfig().getBizType());
            switch (v.getId()) {
                // Delete and cancel behave the same here: they close the Edit module, log nothing
                // and open no other module.
                case R.id.photo_delete:
                case R.id.photo_cancel:
                    mPluginCompat.closeImageModule("Edit");
                    break;
                case R.id.photo_edit_mosaic:
                    Pissarro.instance().getStatistic().buttonClicked(
                        "Page_TaoAlbumEdit", "Mosaic", TPUTUtil.map2UtParamString(params));
                    // Edit is closed before the tool module is shown, so the edit panel is already
                    // gone when Mosaic opens; the two cases below follow the same order.
                    mPluginCompat.closeImageModule("Edit");
                    mPluginCompat.showImageModule("Mosaic", null);
                    break;
                case R.id.photo_edit_graffiti:
                    Pissarro.instance().getStatistic().buttonClicked(
                        "Page_TaoAlbumEdit", "Graffiti", TPUTUtil.map2UtParamString(params));
                    mPluginCompat.closeImageModule("Edit");
                    mPluginCompat.showImageModule("Graffiti", null);
                    break;
                case R.id.photo_edit_crop:
                    Pissarro.instance().getStatistic().buttonClicked(
                        "Page_TaoAlbumEdit", "Clip", TPUTUtil.map2UtParamString(params));
                    mPluginCompat.closeImageModule("Edit");
                    mPluginCompat.showImageModule("Crop", null);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs getModule() to return a module with an editor session by the time onCreate runs.
        mPluginCompat = new PluginCompat(getModule().getEditorSession());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the inflated root's layout attributes are not applied, and the view
        // is not attached here.
        return inflater.inflate(R.layout.edit_pannel, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Config config = Pissarro.instance().getConfig();
        // Listeners are attached whether or not a button is shown. Visibility is only ever set to
        // VISIBLE here, so a disabled tool keeps the layout's initial visibility.
        View layout_graffiti = view.findViewById(R.id.photo_edit_graffiti);
        layout_graffiti.setOnClickListener(clickListener);
        if (config.isEnableGraffiti()) {
            layout_graffiti.setVisibility(View.VISIBLE);
        }
        View layout_clip = view.findViewById(R.id.photo_edit_crop);
        layout_clip.setOnClickListener(clickListener);
        // Crop is shown only when multiple selection and clipping are both enabled.
        if (config.isMultiple() && config.isEnableClip()) {
            layout_clip.setVisibility(View.VISIBLE);
        }
        View layout_mosaic = view.findViewById(R.id.photo_edit_mosaic);
        layout_mosaic.setOnClickListener(clickListener);
        if (config.isEnableMosaic()) {
            layout_mosaic.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.photo_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.photo_delete).setOnClickListener(clickListener);
        setCustomBgColor(view);
    }
}
