/*
 * Holder that first binds the shared text and icon through its parent. It then shows or hides the
 * selection icon and divider from the flags on KLViewDataSelect.
 */
package com.quanoto.modules.seeding.videomusic.model.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.seeding.videomusic.data.KLViewDataSelect;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.lib.media.music.util.view.ViewBindings;

/**
 * 可以选择的holder
 */
public final class KLVideoMusicSelectHolder extends KLVideoMusicSimpleHolder {
    public View selectIcon;
    public final View lineView;

    static {
        ReportUtil.addClassCallTime(-1386036832);
    }

    public KLVideoMusicSelectHolder(final View itemView) {
        super(itemView);
        selectIcon = itemView.findViewById(android.R.id.selectedIcon);
        lineView = itemView.findViewById(R.id.dt_line);
    }

    @Override
    public void bindItem(final int dataPos) {
        // The parent binding runs first so the titles and icon are filled whatever type the item
        // is.
        super.bindItem(dataPos);

        // Only KLViewDataSelect items carry these flags, so for any other item the icon and line
        // are left as they are.
        if (item instanceof KLViewDataSelect) {
            ViewBindings.setVisible(selectIcon, ((KLViewDataSelect) item).getSelect());
            ViewBindings.setVisible(lineView, ((KLViewDataSelect) item).getLine());
        }
    }
}
