package com.quanoto.modules.personalcenter.viewholder.myservice;

import android.text.TextUtils;

import com.quanoto.modules.personalcenter.model.PersonalCenterModel;

import app.util.PreferenceUtils;

/**
 * Remembers which service entries of the personal center were clicked, so that their hint (the red
 * dot or the red word bubble) is not shown again once the user has opened the entry. Entries are
 * keyed by resId and the current hint text, so a new hint from the server shows again.
 */
public class ServiceTrack {

    public static final ServiceTrack tracker = new ServiceTrack();

    private static final String KEY_PREFIX = "pc_service_hint_clicked_";

    public boolean shouldShowHint(PersonalCenterModel.PersonalCenterServiceItemListBean bean) {
        if (bean == null) {
            return false;
        }
        String key = keyOf(bean);
        return key == null || !PreferenceUtils.getBoolean(key, false);
    }

    public void onItemClicked(PersonalCenterModel.PersonalCenterServiceItemListBean bean) {
        if (bean == null) {
            return;
        }
        String key = keyOf(bean);
        if (key != null) {
            PreferenceUtils.putBoolean(key, true);
        }
    }

    private static String keyOf(PersonalCenterModel.PersonalCenterServiceItemListBean bean) {
        if (TextUtils.isEmpty(bean.getResId())) {
            return null;
        }
        String hint = bean.getDynamicRedWord();
        return KEY_PREFIX + bean.getResId() + "_" + (hint == null ? "" : hint);
    }
}
