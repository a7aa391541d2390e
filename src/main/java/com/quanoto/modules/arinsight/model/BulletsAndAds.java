/*
 * Plain holders of the barrage answer, with no logic of their own. bulletsAndAdsView carries the
 * winner list and the ad texts.
 */
package com.quanoto.modules.arinsight.model;

import java.io.Serializable;
import java.util.List;

/**
 * The doll page's barrage and ads ("/api/arDolls/getBulletsAndAds").
 */
public class BulletsAndAds implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Until it is set, this is null, and so are both lists inside it.
     */
    public BulletsAndAdsInfo bulletsAndAdsView;

    public static class BulletsAndAdsInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<BulletInfo> bulletList;
        /**
         * Ads here are bare strings, unlike DollMessage's Advertisement objects, which wrap a
         * content string.
         */
        public List<String> adList;
    }

    /** One winner: who won which prize. */
    public static class BulletInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String nickname;
        public String prizeName;
    }
}
