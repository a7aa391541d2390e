/*
 * Serializable home card data in three nested levels: the module holds one UserBabies and one
 * advertise, UserBabies holds a text, a link and the list of BabyInfo entries, and each BabyInfo
 * carries its own name, image, link and two flags. Every field is set and read through plain
 * accessors with no checks, so any of them may be null or false until it is set.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

/**
 * Mother-and-baby card of the home page: the signed-in user's babies and, when the server has
 * one, the baby-plan advertise shown as a popup.
 */
public class MomInfantModel extends SpringModule implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes earlier serialized instances fail
     * to deserialize.
     */
    private static final long serialVersionUID = 4718391050274652391L;

    private UserBabies userBabies;
    /**
     * Typed by the Advertise class nested in MomInfant rather than one in this file; it stays null
     * until setAd is called.
     */
    private MomInfant.Advertise ad;

    public UserBabies getUserBabies() {
        return userBabies;
    }

    public void setUserBabies(UserBabies userBabies) {
        this.userBabies = userBabies;
    }

    public MomInfant.Advertise getAd() {
        return ad;
    }

    public void setAd(MomInfant.Advertise ad) {
        this.ad = ad;
    }

    public static class UserBabies implements Serializable {
        private static final long serialVersionUID = -2265413978309154016L;

        private String context;
        private String linkUrl;
        /**
         * May be null or empty; the getter returns this same list, so changes made by a caller
         * show through the module.
         */
        private List<BabyInfo> babyInfos;

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public List<BabyInfo> getBabyInfos() {
            return babyInfos;
        }

        public void setBabyInfos(List<BabyInfo> babyInfos) {
            this.babyInfos = babyInfos;
        }
    }

    public static class BabyInfo implements Serializable {
        private static final long serialVersionUID = 6640298846913405582L;

        private String nickName;
        private String image;
        /** The baby's birthday is today: a cake is drawn by the avatar. */
        private boolean hasCakeFlag;
        /** The user has not completed the baby's information yet. */
        private boolean needCollectBabyInfo;
        /** The baby's page. */
        private String linkUrl;

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Named with get rather than is, following the field name; both flags are false until
         * their setters are called.
         */
        public boolean getHasCakeFlag() {
            return hasCakeFlag;
        }

        public void setHasCakeFlag(boolean hasCakeFlag) {
            this.hasCakeFlag = hasCakeFlag;
        }

        public boolean getNeedCollectBabyInfo() {
            return needCollectBabyInfo;
        }

        public void setNeedCollectBabyInfo(boolean needCollectBabyInfo) {
            this.needCollectBabyInfo = needCollectBabyInfo;
        }
    }
}
