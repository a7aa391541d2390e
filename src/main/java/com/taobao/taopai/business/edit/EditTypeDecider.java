/*
 * Decides which edit tabs to show, in what order, from DrabelorParams, and maps each feature key
 * to its fragment and display name. getEditFeature yields the key list, getFeatureIndex picks the
 * starting tab, and createFragment and getFeatureShowName resolve each key.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Turns DrabelorParams into an ordered list of edit feature keys, and turns keys into fragments and
 * display names.
 */
public class EditTypeDecider {
    /**
     * 根据参数来返回编辑features
     */
    public ArrayList<String> getEditFeature(DrabelorParams mParams) {
        // A single-mode old template takes precedence. Its one-item list is returned directly, so
        // the switch checks below never remove from it.
        ArrayList<String> features = getEditFeatureOldTemplate(mParams);
        if (features != null) {
            return features;
        } else if (mParams.isQianniuTemplateScene()) {
            // The template scene gets a shorter list in a different order than the default five
            // features.
            features = new ArrayList<>(Arrays.asList(
                    "font",
                    "filter",
                    "music"
                    ));
        } else {
            features = new ArrayList<>(Arrays.asList(
                    "cut",
                    "music",
                    "effect",
                    "filter",
                    "font"));
        }
        // The filter is kept only when the params have feature bit 2048. Each remove below is a
        // no-op when the key is already absent.
        if (!mParams.hasFeatureBit(2048)) {
            features.remove("filter");
        }
        if (mParams.isMusicOff()) {
            features.remove("music");
        }
        if (mParams.isVideoEffectOff()) {
            features.remove("effect");
        }
        if (mParams.isSubtitleOff()) {
            features.remove("font");
        }
        return features;
    }

    /**
     * 旧模板的单一编辑模式,不是旧模板时返回null
     */
    public ArrayList<String> getEditFeatureOldTemplate(DrabelorParams mParams) {
        ArrayList<String> features;
        // The modes are checked in the order cut, filter, music, so if several are set, the first
        // one found wins.
        if (mParams.isCutEditorMode()) {
            features = new ArrayList<>(Arrays.asList("cut"));
            return features;
        }
        if (mParams.isFilterEditorMode()) {
            features = new ArrayList<>(Arrays.asList("filter"));
            return features;
        }
        if (mParams.isMusicEditorMode()) {
            features = new ArrayList<>(Arrays.asList("music"));
            return features;
        }
        return null;
    }

    /**
     * 返回feature在列表中的位置,找不到时返回0
     */
    public int getFeatureIndex(ArrayList<String> features, String defaultEditFeature) {
        // A null or empty list, or an empty key, falls back to index 0, the same value as a match
        // at position 0.
        if (features == null || features.size() == 0 || TextUtils.isEmpty(defaultEditFeature)) {
            return 0;
        }

        for (int i = 0; i < features.size(); i++) {
            if (TextUtils.equals(features.get(i), defaultEditFeature)) {
                return i;
            }
        }
        return 0;
    }

    public TPEditFeatureBaseFragment createFragment(TPEditVideoActivity editVideoActivity, String feature) {
        if (TextUtils.equals(feature, "filter")) {
            return new FilterFeatureFragment();
        }
        if (TextUtils.equals(feature, "music")) {
            // Only the music fragment receives the activity's params, which it reads for its
            // maximum duration.
            return EditMusicFragment.newInstance(editVideoActivity.mDrabelorParams);
        }
        if (TextUtils.equals(feature, "font")) {
            return new FontFeatureFragment();
        }
        if (TextUtils.equals(feature, "cut")) {
            return new CutFeatureFragment();
        }
        if (TextUtils.equals(feature, "effect")) {
            return new EffectFeatureFragment();
        }
        // Unknown keys give null, so callers must handle keys outside the five known ones.
        return null;
    }

    /**
     * 编辑feature的显示名称
     */
    public String getFeatureShowName(Context context, String feature) {
        // A key that is not one of the five known ones is returned unchanged as its own label. A
        // null key throws NullPointerException because switch is on a String.
        switch (feature) {
            case "cut":
                return context.getResources().getString(R.string.drabelor2_cut);
            case "music":
                return context.getResources().getString(R.string.drabelor2_music);
            case "effect":
                return context.getResources().getString(R.string.drabelor2_effect);
            case "filter":
                return context.getResources().getString(R.string.drabelor2_filter);
            case "font":
                return context.getResources().getString(R.string.drabelor2_subtitle);
            default:
                return feature;
        }
    }
}
