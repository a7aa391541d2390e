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
    public void bindData(final int dataPos) {
        // Text and image are bound first. The icon and line are then toggled only for
        // KLViewDataSelect items.
        super.bindData(dataPos);

        // Other item types leave selectIcon and lineView at whatever visibility a previous bind
        // set.
        if (mBaseItem instanceof KLViewDataSelect) {
            ViewBindings.setVisible(selectIcon, ((KLViewDataSelect) mBaseItem).getSelect());
            ViewBindings.setVisible(lineView, ((KLViewDataSelect) mBaseItem).getLine());
        }
    }
}
