/*
 * Keeps a static map from article id to an ArticleFloor record. The record holds whether the
 * article supports floor building and whether barrage and bubble are shown. addFloor creates or
 * replaces an entry, updateSwitches later sets the two display switches, the query methods read
 * them, and removeFloor drops the entry. Switches only take effect once addFloor has registered
 * the article.
 */
package com.quanoto.modules.seeding.idea;

import android.text.TextUtils;

import com.quanoto.modules.seeding.idea.model.FloorSwitchModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 建楼策略帮助类
 */
public class BuildFloorHelper {

    /**
     * Public and static, so entries stay across pages until removeFloor drops them.
     */
    public static final Map<String, ArticleFloor> floorMap = new HashMap<>();

    public static void updateSwitches(String articleId, FloorSwitchModel floorSwitchModel) {
        if (floorSwitchModel == null) {
            return;
        }
        // Ids not yet added are ignored, so calling this before addFloor loses the switch values.
        if (floorMap.containsKey(articleId)) {
            ArticleFloor articleFloor = floorMap.get(articleId);
            if (articleFloor != null) {
                articleFloor.isShowBarrage = floorSwitchModel.barrageSwitch;
                articleFloor.isShowBubble = floorSwitchModel.bubbleSwitch;
            }
        }
    }

    public static void addFloor(String articleId, boolean isSupportBuildFloor) {
        if (!TextUtils.isEmpty(articleId)) {
            // A fresh record replaces any existing one, so adding the same id again resets
            // isShowBarrage and isShowBubble to false.
            ArticleFloor articleFloor = new ArticleFloor();
            articleFloor.articleId = articleId;
            articleFloor.isSupportFloor = isSupportBuildFloor;
            floorMap.put(articleId, articleFloor);
        }
    }

    public static boolean isShowBarrage(String articleId) {
        // isSupportFloor runs first and confirms a non-null record exists before it is read;
        // barrage is false whenever floors are unsupported.
        return isSupportFloor(articleId) && floorMap.get(articleId).isShowBarrage;
    }

    public static boolean isSupportFloor(String articleId) {
        // Ids that were never added give false.
        return floorMap.containsKey(articleId) && floorMap.get(articleId) != null && floorMap.get(articleId).isSupportFloor;
    }

    public static void removeFloor(String articleId) {
        floorMap.remove(articleId);
    }

    public static class ArticleFloor implements Serializable {
        private static final long serialVersionUID = 2066423207012694198L;
        public String articleId;
        public boolean isSupportFloor;
        public boolean isShowBarrage;
        public boolean isShowBubble;

    }
}
